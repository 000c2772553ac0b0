/*
 * Shows the agreement page in a WebView with agree and cancel choices. Agree hands off to onSure
 * without closing the dialog. Cancel dismisses the dialog and then calls
 * BaseApplication.INSTANCE.finishAllActivity(). Links inside the page load in the same WebView,
 * except that links whose scheme is not http or https go to the system.
 */
package com.lc.babywritingtrain.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;

public abstract class StatementDialog extends BaseDialog {

    public TextView tv_cancel;
    public TextView tv_agree;
    public WebView webView;

    public StatementDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_statement);
        // Outside taps are ignored, but the back key still closes the dialog. Closing it that way
        // skips the finishAllActivity call that the cancel button makes.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_agree = findViewById(R.id.tv_agree);
        webView = findViewById(R.id.webView);


        initWeb();


        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onSure();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();


                BaseApplication.INSTANCE.finishAllActivity();
            }
        });
    }

    private void initWeb() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webView.loadUrl("http://agreement.example/interfaces/Sundry/xieyi");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Non-web schemes are handed to the system
                if (!url.startsWith("http:") && !url.startsWith("https:")) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Log.d("dr", e.toString());
                        return true;
                    }
                }
                // http and https links load in this same WebView instead of an external browser.
                view.loadUrl(url);
                return false;
            }
        });
    }


    protected abstract void onSure();


}
