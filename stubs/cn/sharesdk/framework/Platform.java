// Plain stand-in for ShareSDK's Platform (the share clients are not here), written from this app's callers:
// share() reports to the listener on the main thread, onComplete with the shared fields when the params
// carry an image URL, onError otherwise.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private String title, text, imageUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams sp) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (sp.imageUrl == null || sp.imageUrl.isEmpty()) {
                    l.onError(Platform.this, ACTION_SHARE, new Throwable(name + ": nothing to share, no image URL"));
                    return;
                }
                HashMap<String, Object> result = new HashMap<>();
                result.put("title", sp.title);
                result.put("text", sp.text);
                result.put("imageUrl", sp.imageUrl);
                result.put("shareType", sp.shareType);
                l.onComplete(Platform.this, ACTION_SHARE, result);
            }
        });
    }
}
