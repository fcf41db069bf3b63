/*
 * Bridges the news web page to native features under the JavaScript interface name "newhome". Most
 * @JavascriptInterface methods are thin entries that pass straight to a public method, and the
 * annotated ...Impl variants declare parameter names, type codes and defaults for the request
 * path. Data calls read from ContentRegistry, NewsJsonCache and the image loader's caches.
 * Callback calls post messages to a Handler the caller supplies, and sharing is posted to the UI
 * thread.
 */
package io.topstory.news.javascript;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorsania.javascript.BaseJsApiHandler;
import com.lorsania.javascript.JavaScriptRequestAPI;
import com.lorsania.javascript.JavaScriptRequestParameter;
import com.lorsania.util.Base64Utils;
import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;
import com.news.matrix.home.MainActivity;

import io.topstory.news.NewsJsonCache;
import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.resources.AppResources;
import io.topstory.news.share.SharePlatform;
import io.topstory.news.share.SharePlatforms;
import io.topstory.news.util.AppIntentUtil;
import io.topstory.news.util.ContentRegistry;
import io.topstory.news.util.ImageLoaderHelper;
import io.topstory.news.util.JsonResponses;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class NewHomeJsApiHandler extends BaseJsApiHandler {

    private Context context;

    public NewHomeJsApiHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getInterfaceName() {
        return "newhome";
    }


    @JavascriptInterface
    public boolean gotoNativeNews() {
        return gotoNativeNewsImpl();
    }

    @JavaScriptRequestAPI(name = "gotoNativeNews", params = {})
    public boolean gotoNativeNewsImpl() {
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it;
        // NEW_TASK lets the start work when context is not an Activity.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The method always returns true; if startActivity fails, it throws rather than returning
        // false.
        return true;
    }


    @JavascriptInterface
    public JSONObject getMoreNews(int tabId, long newsId, int count) {
        return getMoreNewsImpl(tabId, newsId, count);
    }

    /**
     * These defaults fill values the request leaves out: tabId and newsId -1 and count 5.
     * ContentRegistry decides the paging and the JSON shape.
     */
    @JavaScriptRequestAPI(name = "getMoreNews", params = {
            @JavaScriptRequestParameter(name = "tabId",
                    type = 2,
                    defaultValue = "-1"
            ),
            @JavaScriptRequestParameter(name = "newsId",
                    type = 11,
                    defaultValue = "-1"
            ),
            @JavaScriptRequestParameter(name = "count",
                    type = 2,
                    defaultValue = "5"
            )
    }, mode = 3)
    public JSONObject getMoreNewsImpl(int tabId, long newsId, int count) {
        return ContentRegistry.getInstance().getNewsList(tabId, newsId, count);
    }

    @JavascriptInterface
    public JSONObject getNewsFromNativeList(long newsId) {
        return getNewsFromNativeListImpl(newsId);
    }

    @JavaScriptRequestAPI(name = "getNewsFromNativeList", params = {
            @JavaScriptRequestParameter(name = "newsId",
                    type = 11,
                    defaultValue = "-1"
            )
    }, mode = 3)
    public JSONObject getNewsFromNativeListImpl(long newsId) {
        return ContentRegistry.getInstance().getNewsJson(newsId);
    }


    @JavascriptInterface
    public String getImageBase64(String url) {
        return getImageBase64Impl(url);
    }

    @JavaScriptRequestAPI(name = "getImageBase64", params = {
            @JavaScriptRequestParameter(name = "url", type = 0, defaultValue = "")
    }, mode = 3)
    public String getImageBase64Impl(String url) {
        // Returns an empty string rather than null in three cases: there is no loader, the image
        // is in neither cache, or reading fails.
        ImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
        if (imageLoader == null)
            return "";

        String base64 = "";
        byte[] thumbnailBitmapData = null;
        try {
            // The memory cache is tried first, and a hit is re-encoded as PNG at quality 100
            // because that cache holds decoded bitmaps rather than file bytes.
            Bitmap thumbnailBitmap = imageLoader.getMemoryCache().get(url);
            if (thumbnailBitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                thumbnailBitmapData = baos.toByteArray();
            }

            // The disk cache is read only after a memory miss. Its file's raw bytes are sent
            // unchanged, so their format is whatever the file holds.
            if (thumbnailBitmapData == null) {
                File file = imageLoader.getDiskCache().get(url);
                if (file != null && file.exists()) {
                    thumbnailBitmapData = IOUtilities.readBytes(new FileInputStream(file));
                }
            }

            if (thumbnailBitmapData != null)
                base64 = Base64Utils.encodeToString(thumbnailBitmapData, 0);
        } catch (Exception e) {
            // Any exception, such as an unreadable cache file, is logged and the method returns
            // the empty string.
            Log.w(e);
        }

        return base64;
    }

    @JavascriptInterface
    public boolean isInsideTopStory() {
        return checkInsideTopStory();
    }

    public boolean checkInsideTopStory() {
        Log.d("NewHomeJsApiHandler", "isInsideTopStory() method called");
        return true;
    }

    @JavascriptInterface
    public void sendOriginalUrl(Handler handler, String url) {
        sendOriginalUrlImpl(handler, url);
    }

    @JavaScriptRequestAPI(name = "sendOriginalUrl", params = {
            @JavaScriptRequestParameter(name = "url", type = 0, defaultValue = "")
    }, handlerMode = 1)
    public void sendOriginalUrlImpl(Handler handler, String url) {
        Log.d("NewHomeJsApiHandler", "sendOriginalUrlImpl: url = %s", url);
        // The URL goes out as message code 0 with the string in obj. With a null handler the call
        // only logs.
        if (handler != null) {
            Message msg = handler.obtainMessage(0);
            msg.obj = url;
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public void onLoadingFinished(Handler handler, int resultCode) {
        onLoadingFinishedImpl(handler, resultCode);
    }

    @JavaScriptRequestAPI(name = "onLoadingFinished", params = {
            @JavaScriptRequestParameter(name = "resultCode", type = 2, defaultValue = "-1")
    }, handlerMode = 1)
    public void onLoadingFinishedImpl(Handler handler, int resultCode) {
        Log.d("NewHomeJsApiHandler", "onLoadingFinishedImpl: resultCode = %d", resultCode);
        if (handler != null) {
            // Message code 1 carries the result in arg1, so one handler can tell it apart from
            // sendOriginalUrl's code 0.
            Message msg = handler.obtainMessage(1);
            msg.arg1 = resultCode;
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public void openGalleryActivity(int num) {
        openGalleryNative(num);
    }

    public void openGalleryNative(int num) {
        Log.d("NewHomeJsApiHandler", "openGalleryActivityImpl");
    }


    @JavascriptInterface
    public void startVideo(String url) {
        playVideo(url);
    }

    public void playVideo(String url) {
        Log.d("NewHomeJsApiHandler", "startVideoImpl");
    }


    @JavascriptInterface
    public void trackFolderShowTimeInNewsDetail() {
        recordFolderShowTime();
    }

    public void recordFolderShowTime() {
        Log.d("NewHomeJsApiHandler", "trackFolderShowTimeInNewsDetailImpl");
    }


    @JavascriptInterface
    public void trackFoldClick() {
        recordFoldClick();
    }

    public void recordFoldClick() {
        Log.d("NewHomeJsApiHandler", "trackFoldClickImpl");
    }


    @JavascriptInterface
    public boolean getUnFoldStatus() {
        return queryUnFoldStatus();
    }

    public boolean queryUnFoldStatus() {
        Log.d("NewHomeJsApiHandler", "getUnFoldStatusImpl");
        return false;
    }


    @JavascriptInterface
    public JSONObject getNewsDetailInfo(long wid) {
        return getNewsDetailInfoImpl(wid);
    }

    /**
     * Static, so it needs no handler instance. A wid missing from NewsJsonCache yields
     * JsonResponses.errorResponse() rather than null.
     */
    @JavaScriptRequestAPI(name = "getNewsDetailInfo", params = {
            @JavaScriptRequestParameter(name = "wid",
                    type = 11,
                    defaultValue = "-1"
            )
    })
    public static JSONObject getNewsDetailInfoImpl(long wid) {
        Log.d("NewHomeJsApiHandler", "getNewsDetailInfoImpl wid = %d", wid);
        JSONObject obj = NewsJsonCache.loadJson(wid);
        if (obj != null) {
            return JsonResponses.objectResponse(obj);
        }
        return JsonResponses.errorResponse();
    }


    @JavascriptInterface
    public void shareToPlatform(String typeName, String title, String text, String url, String imageUrlForWechat) {
        // JavaScript bridge calls arrive off the main thread, so the share is posted to the UI
        // thread through a ShareToPlatformTask given this handler and all five arguments.
        UIUtil.runOnUiThread(new ShareToPlatformTask(this, typeName, title, text, url, imageUrlForWechat));
    }

    public void shareViaPlatform(String typeName, String title, String text, String url, String imageUrlForWechat) {
        // "more" opens the general share flow through AppIntentUtil; any other name is looked up
        // as a specific platform.
        if ("more".equals(typeName)) {
            AppIntentUtil.share(context, title, url, imageUrlForWechat, text);
        } else {
            SharePlatform platform = SharePlatforms.getPlatform(context, typeName);
            if (platform != null) {
                platform.performShare(getContext(), SharePlatforms.createShareData(context, title, url, imageUrlForWechat, text));
                // Analytics is recorded only for a platform that was found, after performShare,
                // under the platform's label.
                AnalyticsTracker.trackShare("bottom_choose", platform.getLabel());
            } else {
                // A name that SharePlatforms cannot resolve shows a short toast and shares
                // nothing.
                UIUtil.showToastSafely(Toast.makeText(context, AppResources.string.share_not_install_app, Toast.LENGTH_SHORT));
            }
        }
    }
}
