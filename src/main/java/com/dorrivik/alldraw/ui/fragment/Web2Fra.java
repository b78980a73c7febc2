/*
 * Hosts a WebView that shows either a remote URL or an HTML string and reports its images and
 * height back to native code. setUrl and setContent store their value and return early until the
 * fragment is added. init applies the WebView settings and then replays whichever value was
 * stored, the URL first. For URLs, a JavaScript bridge named testJsInterface works with injected
 * scripts. Together they send image clicks to a full-screen preview and the first image's src to
 * the listener. They also feed the page height into a repeating resize loop that stops once the
 * height stays the same.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ChangeHeight;
import com.dorrivik.alldraw.databinding.FraWeb2Binding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;

/**
 * 描述：WebView
 */
public class Web2Fra extends BaseFragment<FraWeb2Binding> {

    WebView webDetail;

    WebSettings settings;

    private String url;
    private String content;

    /**
     * Last content height, in physical pixels, passed to the listener; resize compares new
     * readings against it to decide whether to keep polling.
     */
    private int lastHeight;
    /**
     * Optional receiver of the first image's src, each new height and the final refreshUI call.
     * The bridge callbacks that use it do nothing while it is null.
     */
    protected ChangeHeight listener;


    @Override
    protected FraWeb2Binding getBinding() {
        return FraWeb2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        webDetail = binding.webView.getWebView();
        settings = webDetail.getSettings();// 设置浏览器属性
        settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webDetail.setWebChromeClient(new WebChromeClient());
        // A stored URL takes precedence, and content is shown only when there is no URL. Either
        // one is loaded only after the settings above have been applied.
        if (!TextUtils.isEmpty(url)) {
            setUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            setContent(content);
        }
        webDetail.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so each press of the back key steps back once instead
                // of twice (once for down, once for up).
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // With no page history the key falls through and onKey returns false,
                            // leaving the back press to the host.
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void initListener() {

    }

    public void setUrl(String url) {
        this.url = url;
        // Before the fragment is attached only the URL is kept; init replays it later.
        if (!isAdded()) {
            return;
        }
        webDetail = binding.webView.getWebView();
        settings = webDetail.getSettings();// 设置浏览器属性
        // Page scripts can call only the @JavascriptInterface methods of this anonymous subclass,
        // using the name given as the second argument.
        webDetail.addJavascriptInterface(new testJsInterface() {
            @JavascriptInterface
            public void openImageUrl(String imageUrl) {
                ArrayList<LocalMedia> selectList = new ArrayList<>();
                LocalMedia muIll = new LocalMedia();
                muIll.setPath(imageUrl);
                selectList.add(muIll);
                GlideUtil.PicturePreview(getActivity(), 0, selectList);
            }

            @JavascriptInterface
            public void assign(String src) {

                if (listener != null) {
                    listener.getImg(src);
                }
            }

            @JavascriptInterface
            public void resize(float height) {

                if (listener == null || !isAdded()) {
                    return;
                }
                // Converts the CSS scrollHeight to physical pixels. For example, height 500 at
                // density 3 gives h = 1500, and onItem receives 1600.
                float scale = getResources().getDisplayMetrics().density;
                int h = (int) (height * scale);
                // A changed height is reported and measured again one second later. When two
                // readings match, refreshUI is called instead and the loop ends.
                if (lastHeight != h) {
                    listener.onItem(100 + h);
                    lastHeight = h;
                    webDetail.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            webDetail.loadUrl("javascript:window.testJsInterface.resize(document.body.scrollHeight)");

                        }
                    }, 1000);
                } else {
                    listener.refreshUI();
                }

            }
        }, "testJsInterface");
        webDetail.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates by itself: image links
                // open the preview, and any other URL is loaded explicitly into this same view.
                if (url.endsWith(".jpeg") || url.endsWith(".jpg")
                        || url.endsWith(".png")) {
                    ArrayList<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia muIll = new LocalMedia();
                    muIll.setPath(url);
                    selectList.add(muIll);
                    GlideUtil.PicturePreview(getActivity(), 0, selectList);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            /**
             * 页面加载完成后注入图片点击、首图和高度回调脚本
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("TAD", "getContentHeight:" + view.getContentHeight());
                super.onPageFinished(view, url);

                // Widens every img to the body width and makes a click on each one call
                // openImageUrl with that image's src.
                view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");"
                        + "for(var i=0;i<objs.length;i++)  {"
                        + "objs[i].width=document.body.clientWidth;"
                        + "    objs[i].onclick=function()  "
                        + "      {  "
                        + "          window.testJsInterface.openImageUrl(this.src);  "
                        + "      }  " + "  }" + "})()");
                // On a page without any img this script fails inside the page, so assign is not
                // called.
                view.loadUrl("javascript:window.testJsInterface.assign(document.getElementsByTagName('img')[0].src)");
                // Starts the height loop that resize carries on.
                view.loadUrl("javascript:window.testJsInterface.resize(document.body.scrollHeight)");
            }

        });
        webDetail.loadUrl(url);
    }

    /**
     * Empty base type; the bridge objects are anonymous subclasses that add the methods scripts
     * can call.
     */
    public class testJsInterface {

    }

    public void setContent(String content) {
        this.content = content;
        if (!isAdded()) {
            return;
        }
        // Only the exact text "<img src=" gets the click handler; a tag with another attribute
        // before src is left unchanged.
        String data = content.replace("<img src=", "<img onclick=\"window.testJsInterface.openImageUrl(this.src)\" src=");
        webDetail.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        webDetail.addJavascriptInterface(new testJsInterface() {
            @JavascriptInterface
            public void openImageUrl(String imageUrl) {
                ArrayList<LocalMedia> selectList = new ArrayList<>();
                LocalMedia muIll = new LocalMedia();
                muIll.setPath(imageUrl);
                selectList.add(muIll);
                GlideUtil.PicturePreview(getActivity(), 0, selectList);
            }
        }, "testJsInterface");
    }


    /**
     * Set this before the page finishes loading so that the first assign and resize calls reach a
     * listener rather than being dropped.
     */
    public void setItemListener(ChangeHeight listener) {
        this.listener = listener;
    }

}
