// Stand-in for the zcx helper library's AppV4PictureFragment, written from this app's callers
// (fragment/MineFragment.java): takes a picture with the camera or picks one from the album,
// optionally crops it when a crop activity exists, and hands the file path to resultPhotoPath.
package com.zcx.helper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zcx.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AppV4PictureFragment extends Fragment {
    private static final int REQUEST_CAMERA = 0x7A01, REQUEST_ALBUM = 0x7A02, REQUEST_CROP = 0x7A03;

    private ImageView imageView;
    private File cameraFile;
    private File cropFile;

    protected abstract int layoutId();

    protected abstract AppCrop getCrop();

    protected abstract String getCameraAbsolutePath();

    protected abstract void resultPhotoPath(ImageView iv, String photoPath);

    public void startCamera(ImageView iv) {
        imageView = iv;
        File dir = new File(getCameraAbsolutePath());
        dir.mkdirs();
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CAMERA);
    }

    public void startAlbum(ImageView iv) {
        imageView = iv;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                picked(cameraFile);
            } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                picked(fromUri(data.getData()));
            } else if (requestCode == REQUEST_CROP) {
                resultPhotoPath(imageView, cropFile.getAbsolutePath());
            }
        } catch (IOException e) {
            Log.e("AppV4PictureFragment", "could not read the picked picture", e);
        }
    }

    // Crops first when asked to and a crop activity exists; otherwise delivers the picture as it is.
    private void picked(File file) {
        AppCrop crop = getCrop();
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(file), "image/*");
        if (crop != null && crop.isCrop() && requireContext().getPackageManager().resolveActivity(intent, 0) != null) {
            cropFile = new File(requireContext().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            intent.putExtra("crop", "true").putExtra("return-data", false)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            resultPhotoPath(imageView, file.getAbsolutePath());
        }
    }

    // A file:// Uri is used as it is; a content Uri is copied into the cache folder.
    private File fromUri(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(requireContext().getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
