/*
 * Shows a full-screen dialog whose WebView loads the URL given to setUrl. setUrl must be called
 * before show, because onStart reads that URL each time the dialog starts, so showing it again
 * reloads the page. Page scripts can reach the dialog under the name YiHao and call close() to
 * dismiss it.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sdk.yihao.util.YiHaoResourcesManager;

public class YiHaoRuleWeb extends Dialog {

    private WebView ylRuleWeb;
    private Context mContext;
    private String loadUrl;

    public YiHaoRuleWeb(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context,"yihao_ui_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"yihao_rule_web"));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ylRuleWeb = (WebView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yl_web_rule"));
        ylRuleWeb.getSettings().setJavaScriptEnabled(true);
        // Together with overview mode, the wide viewport scales the page out to fit the dialog's
        // width.
        ylRuleWeb.getSettings().setUseWideViewPort(true);
        ylRuleWeb.getSettings().setLoadWithOverviewMode(true);
        ylRuleWeb.getSettings().setBuiltInZoomControls(false);
        ylRuleWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ylRuleWeb.getSettings().setSupportZoom(false);
        ylRuleWeb.setHorizontalScrollBarEnabled(false);//水平不显示
        ylRuleWeb.getSettings().setDomStorageEnabled(true);
        ylRuleWeb.setScrollContainer(true);
        ylRuleWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        ylRuleWeb.setVerticalScrollBarEnabled(true);
        // On current Android versions, scripts can only call methods marked @JavascriptInterface,
        // which here means close().
        ylRuleWeb.addJavascriptInterface(this, "YiHao");
        ylRuleWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    public void show() {
        // A show() while already visible returns early, so onStart does not run again and the page
        // is not reloaded.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    public void setUrl(String url){
        loadUrl = url ;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each show, after onCreate has set up the WebView, so the field is ready
        // here.
        ylRuleWeb.loadUrl(loadUrl);
    }

    /**
     * Script calls arrive on a WebView thread rather than the main thread; Dialog.dismiss posts
     * itself to the dialog's handler in that case.
     */
    @JavascriptInterface
    public void close() {
        dismiss();
    }
}
