/*
 * A WebView set up for news pages: construction enables JavaScript, DOM storage, database and app
 * cache, registers two JS API handlers with the shared dispatcher, and installs a client and
 * chrome client that forward page events. Those clients read urlListener, pageListener and handler
 * straight from this view, so a listener set later applies from the next event on. Redraws and
 * size changes are reported to their own listeners.
 */
package com.news.matrix.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsania.javascript.JsApiDispatcher;
import com.lorsania.util.DisplayManager;

import io.topstory.news.javascript.DolphinJsApiHandler;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;

public class NewsWebView extends WebView {

    /**
     * Content height from which the page listener is told about the content
     * on each invalidate.
     */
    private static final int minContentHeight = DisplayManager.dipToPixel(50);

    /**
     * Field initialisers run right after super() and before initSettings, so both clients exist
     * when it installs them.
     */
    private WebViewClient viewClient = new NewsWebViewClient(this);

    private WebChromeClient chromeClient = new NewsWebChromeClient(this);

    UrlOverrideListener urlListener;

    /**
     * Read by both clients on each event; while null, the framework's default handling is used
     * instead.
     */
    PageStateListener pageListener;
    private SizeChangedListener sizeListener;

    /**
     * 用于处理JS接口的结果回调
     */
    Handler handler;

    public NewsWebView(Context context) {
        this(context, null);
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    /**
     * URL加载监听
     */
    public void setUrlListener(UrlOverrideListener listener) {
        urlListener = listener;
    }

    /**
     * 页面状态监听
     */
    public void setPageListener(PageStateListener listener) {
        pageListener = listener;
    }

    /**
     * 设置Handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void initSettings() {
        WebSettings webSettings = getSettings();
        // Goes through enableJavaScript, whose catch lets the remaining settings still apply if
        // this call throws.
        enableJavaScript(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);

        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);

        // 注册接口
        registerJsApi(getContext().getApplicationContext());

        setWebViewClient(viewClient);
        setWebChromeClient(chromeClient);

        setBackgroundColor(
                NightModeUtils.getColor2(getContext(),
                        AppResources.color.news_common_background_color));
    }

    private void registerJsApi(Context appContext) {
        // Every NewsWebView construction registers a further pair of handler instances on the
        // dispatcher singleton, each built with the application context.
        JsApiDispatcher jsHelper = JsApiDispatcher.getInstance();
        jsHelper.registerHandler(new DolphinJsApiHandler(appContext));
        jsHelper.registerHandler(new NewHomeJsApiHandler(appContext));
    }

    private void enableJavaScript(boolean enable) {
        try {
            getSettings().setJavaScriptEnabled(enable);
        } catch (final Exception exception) {
            // Ignore failures while changing the JavaScript setting.
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Short pages never notify; past the threshold the listener runs on every invalidate,
        // which can be many times per page.
        if (getContentHeight() >= minContentHeight && pageListener != null) {
            pageListener.onContentHeightChanged(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // The listener receives no dimensions; it must read them from the view itself.
        if (sizeListener != null) {
            sizeListener.onSizeChanged();
        }
    }

    public void setSizeListener(SizeChangedListener sizeListener) {
        this.sizeListener = sizeListener;
    }

}
