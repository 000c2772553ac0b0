/*
 * Exercises the Mine tab against the server: profile fields, the nickname dialog, avatar upload
 * from camera and album, my courses, cache size and clearing, sharing, the dialer and the about
 * page. Every test goes through mine. mine logs in, writes a cache file of a chosen size, starts
 * NavigationActivity and taps Mine. It then waits until the profile has loaded and no thread named
 * AsyPostForm is running. The uid field keeps the id from the latest login, so uploaded and the
 * direct Conn.MINE posts read back the server's record for that same user.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.babywritingtrain.activity.CourseDetailActivity;
import com.lc.babywritingtrain.activity.MyCourseActivity;
import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.activity.WebActivity;
import com.lc.babywritingtrain.conn.Conn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The app's cache folder; mine writes the sized file here, and clearCache expects the folder
     * to be empty after a clear.
     */
    private final File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
    /**
     * Overwritten on every call to mine, so it always holds the last logged-in user.
     */
    private String uid;

    @Before public void setUp() { AppTestSupport.startServer(); }

    // The profile shows the nickname and the service phone.
    @Test
    public void profile() throws Exception {
        NavigationActivity nav = mine("13800030017", 0);
        assertEquals("用户0017", text(nav, R.id.tv_nick));
        // The service number shown on the profile, which servicePhone later expects in the dialer
        // intent.
        assertEquals("400-820-5566", text(nav, R.id.tv_service_tel));
    }

    // Blank and whitespace nicknames are refused, a new one is saved and the profile reloads it.
    @Test
    public void editNickname() throws Exception {
        NavigationActivity nav = mine("13800030018", 0);
        nav.findViewById(R.id.iv_edit).performClick();
        Dialog d = dialog();
        EditText nick = d.findViewById(R.id.et_nick);
        assertEquals("用户0018", nick.getText().toString());
        // The count is taken before the blank tries, so the check after the loop proves that each
        // of the two refusals showed one toast.
        int toasts = ShadowToast.shownToastCount();
        for (String blank : new String[]{"", "   "}) {
            nick.setText(blank);
            d.findViewById(R.id.tv_sure).performClick();
            assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
            // A refused nickname leaves the dialog open for another try.
            assertTrue(d.isShowing());
        }
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // Surrounding spaces are trimmed, so " 小明 " is shown and saved as "小明".
        nick.setText(" 小明 ");
        d.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> text(nav, R.id.tv_nick).equals("小明"));
        // Reads the profile back from the server to prove the name was saved there and not only
        // shown.
        assertEquals("小明", post(Conn.MINE, "user_id", uid).getJSONObject("data").getString("nickname"));
    }

    // Camera and album pictures show and are uploaded; a new profile shows the uploaded avatar.
    @Test
    public void changeAvatar() throws Exception {
        NavigationActivity nav = mine("13800030019", 0);
        ImageView avatar = nav.findViewById(R.id.iv_avatar);
        // loaded compares the bitmap's width with the view's width; they differ before any avatar
        // is set.
        assertFalse(loaded(avatar));
        avatar.performClick();
        dialog().findViewById(R.id.btn_take_photo).performClick();
        IntentForResult camera = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names an output Uri. The test writes an 8×8 PNG at that path itself
        // before reporting success.
        File shot = picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 8);
        // The result carries no data, so the app must read the picture from the output file.
        shadowOf(nav).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> loaded(avatar) && "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The bytes served at the profile's avatar URL equal the file, so the upload sent it
        // unchanged.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), uploaded());

        // Counted before the album pick, so the wait below ends on exactly one new toast, the
        // upload's.
        int toasts = ShadowToast.shownToastCount();
        avatar.performClick();
        dialog().findViewById(R.id.btn_pick_photo).performClick();
        IntentForResult album = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // A 16×16 picture differs from the 8×8 shot, so the second byte comparison can tell the
        // two uploads apart.
        File pic = picture(new File(cacheDir, "picked.png"), 16);
        // Unlike the camera, the album result carries the picture's file Uri as its data.
        shadowOf(nav).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertArrayEquals(Files.readAllBytes(pic.toPath()), uploaded());

        // A second login and a new activity, so the avatar can only come from the server's
        // profile.
        ImageView again = mine("13800030019", 0).findViewById(R.id.iv_avatar);
        waitFor(() -> loaded(again));
    }

    // My courses list, a row opens its course, the empty-state link goes to Home.
    @Test
    public void myCourses() throws Exception {
        mine("13800030020", 0).findViewById(R.id.rl_myCourse).performClick();
        MyCourseActivity my = follow(MyCourseActivity.class);
        assertEquals("我的课程", text(my, R.id.tv_title_name));
        // Rows are read in order and joined with " | ", giving two courses with their prices.
        waitFor(() -> texts(my.findViewById(R.id.recyclerView)).equals("控笔入门：横竖撇捺 | ¥99.00 | 楷书基本笔画 | ¥199.00 |"));
        ((RecyclerView) my.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Intent course = shadowOf(my).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("201", course.getStringExtra("id"));
        assertEquals("pages/course?id=201", course.getStringExtra("url"));
        // The empty-state link is clicked while courses are listed; it starts NavigationActivity
        // with showHome "0" and finishes MyCourseActivity.
        my.findViewById(R.id.ll_none).performClick();
        Intent home = shadowOf(my).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("showHome"));
        assertTrue(my.isFinishing());
    }

    // The cache size shows and a click clears it (the file takes Glide's cache folder name so image loads add nothing).
    @Test
    public void clearCache() throws Exception {
        // 12800 bytes is 12.5 × 1024, shown as "12.50K".
        NavigationActivity nav = mine("13800030021", 12800);
        assertEquals("12.50K", text(nav, R.id.tv_cache));
        nav.findViewById(R.id.rl_cache).performClick();
        // After a clear the size reads "0.00M" and, as the next line checks, the folder holds no
        // files.
        assertEquals("0.00M", text(nav, R.id.tv_cache));
        assertEquals(0, cacheDir.list().length);
        assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
    }

    // An empty cache shows "0.00M" and a click clears nothing; megabytes show as M.
    @Test
    public void cacheSizeFormats() throws Exception {
        NavigationActivity nav = mine("13800030121", 0);
        // An empty cache is shown in megabytes, "0.00M", not kilobytes.
        assertEquals("0.00M", text(nav, R.id.tv_cache));
        nav.findViewById(R.id.rl_cache).performClick();
        // With nothing to clear, the clear-done toast is not shown.
        assertNotEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
        // A new login and activity with 1572864 bytes, which is 1.5 × 1048576, shown as "1.50M".
        assertEquals("1.50M", text(mine("13800030121", 1572864), R.id.tv_cache));
    }

    // Each platform checks its own client; with it installed the share carries the get_share image and succeeds.
    @Test
    public void shareApp() throws Exception {
        NavigationActivity nav = mine("13800030022", 0);
        // No client is installed yet, so the WeChat check fails before any share is made.
        share(nav, R.id.ll_weChat);
        assertEquals("没有检测到微信客户端", ShadowToast.getTextOfLatestToast());
        // Installing QQ satisfies only the QQ check; the next WeChat Moments share is still
        // refused.
        install("com.tencent.mobileqq");
        share(nav, R.id.ll_qq);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        share(nav, R.id.ll_weChatFriend);
        assertEquals("没有检测到微信客户端", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        share(nav, R.id.ll_weChat);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // The dialer opens with the profile's service number.
    @Test
    public void servicePhone() throws Exception {
        NavigationActivity nav = mine("13800030023", 0);
        nav.findViewById(R.id.rl_service).performClick();
        Intent dial = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-5566", dial.getDataString());
    }

    // About opens WebActivity titled "关于" on the about page.
    @Test
    public void about() throws Exception {
        mine("13800030024", 0).findViewById(R.id.rl_about).performClick();
        WebActivity web = follow(WebActivity.class);
        assertEquals("关于", text(web, R.id.tv_title_name));
        // Only the end of the URL is checked: the path must finish with /interfaces/ followed by
        // Conn.ABOUT.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/interfaces/" + Conn.ABOUT));
    }

    private NavigationActivity mine(String phone, int cacheBytes) throws Exception {
        // Logs in before the activity exists, so the Mine tab shows the profile of this phone.
        uid = login(phone);
        // try-with-resources closes the file before the activity measures the cache; a cacheBytes
        // of 0 still leaves an empty file there.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "image_manager_disk_cache"))) {
            out.write(new byte[cacheBytes]);
        }
        NavigationActivity nav = start(NavigationActivity.class, new Intent());
        nav.findViewById(R.id.rl_navigation_mine).performClick();
        // The profile has loaded once the service number is set. The request threads have settled
        // once no thread named AsyPostForm is in the RUNNABLE state.
        waitFor(() -> text(nav, R.id.tv_service_tel).length() > 0 && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("AsyPostForm") && t.getState() == Thread.State.RUNNABLE));
        // Runs the tasks still queued on the main looper, so replies posted back there are shown
        // before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    /**
     * The cast requires a TextView with that id on the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean loaded(ImageView avatar) {
        // Compares only widths: the drawable's bitmap width with the view's width.
        return ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == avatar.getWidth();
    }

    private static File picture(File file, int size) throws Exception {
        // A new TYPE_INT_RGB image has all pixels zero, so each call writes an all-black square
        // PNG of the given side.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private byte[] uploaded() throws Exception {
        // The avatar URL comes from the server's profile; the assertion message shows the URL if
        // it is not under /uploads/.
        String url = post(Conn.MINE, "user_id", uid).getJSONObject("data").getString("avatar");
        assertTrue(url, url.contains("/uploads/"));
        // Downloads the file from that URL so the caller can compare it byte for byte with what
        // was picked.
        return new URL(url).openStream().readAllBytes();
    }

    /**
     * Opens the share dialog from the profile, then taps the given platform inside it.
     */
    private static void share(NavigationActivity nav, int platform) {
        nav.findViewById(R.id.rl_share).performClick();
        dialog().findViewById(platform).performClick();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set, which is all that is needed here to make that client count
        // as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
