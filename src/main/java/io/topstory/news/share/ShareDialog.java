/*
 * Grid dialog listing every installed activity that accepts plain-text sends, sorted by past
 * usage, and sharing the data to the one picked. The constructor starts optional url shortening on
 * a thread pool and builds the grid. show creates and displays the dialog, and a grid click
 * shares, logs, dismisses and notifies the optional listener. The shortening task writes into the
 * same ShareData, so a pick made before it finishes shares the long url.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.Priority;
import com.lorsania.util.ThreadPool;
import com.lorsania.util.UIUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.news.matrix.AppContext;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.dialog.BaseDialog;
import io.topstory.news.util.ShareListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享平台选择对话框
 */
public class ShareDialog implements AdapterView.OnItemClickListener {

    /**
     * Package-private so ShortenUrlTask can replace its url after construction.
     */
    ShareData shareData;
    /**
     * 分享对话框布局
     */
    private View dialogView;
    private GridView gridView;
    private Context context;
    private BaseDialog dialog;
    private final ShareListener listener;

    public ShareDialog(Context context, ShareData shareData, ShareListener listener) {
        this.context = context;
        this.shareData = shareData;
        this.listener = listener;
        // Shortening starts before the grid is built, so it runs alongside the package query.
        shortenUrlAsync(shareData);
        setupGrid();
    }

    public ShareDialog(Context context, ShareData shareData) {
        this(context, shareData, null);
    }

    /**
     * 短域名
     */
    private void shortenUrlAsync(ShareData shareData) {
        if (shareData.isShortenUrl()) {
            ThreadPool.execute(new ShortenUrlTask(this, shareData), Priority.Normal);
        }
    }

    /**
     * Posts {"longUrl": url} to the configured shortener and returns the response's "id" field. It
     * blocks on the network, so it is only called from ShortenUrlTask. On an unsuccessful status,
     * an I/O error, a timeout or bad JSON it returns the input url unchanged.
     */
    static String shortenUrl(String url) {
        final String baseUrl = AppContext.getInstance().getString(R.string.url_shortener_url);
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        MediaType jsonType = MediaType.parse("application/json; chareset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("longUrl", url);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonType, json.toString());
        // This is the shortener endpoint rebuilt from the configured string, not the url being
        // shortened.
        String longUrl = builder.build().toString();
        Request request = new Request.Builder().url(longUrl).post(body).build();

        // The client is cloned so the 2-second timeouts apply to this call only and leave the
        // shared client as it was.
        OkHttpClient client = io.topstory.news.common.ApiRequest.getHttpClient().clone();
        client.setConnectTimeout(2, TimeUnit.SECONDS);
        client.setReadTimeout(2, TimeUnit.SECONDS);

        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String content = response.body().string();
                JSONObject json2 = new JSONObject(content);
                url = json2.getString("id");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The body is closed in finally so the connection is released even when JSON parsing
            // fails.
            if (response != null) {
                IOUtilities.closeStream(response.body());
            }
        }

        return url;
    }

    private void setupGrid() {
        dialogView = View.inflate(context, R.layout.share_dialog, null);
        Context context = this.context;
        // The list is loaded once here. Shares made while the dialog is open do not reorder it.
        List<SharePlatform> platforms = loadSharePlatforms(this.context);
        int textColorRes = R.color.news_common_text_color2;
        int itemBackgroundRes = R.drawable.share_item_background;
        SharePlatformAdapter adapter = new SharePlatformAdapter(context, platforms, textColorRes,
                itemBackgroundRes);
        gridView = (GridView) dialogView.findViewById(R.id.system_share_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setNumColumns(3);
    }

    private List<SharePlatform> loadSharePlatforms(Context context) {
        List<SharePlatform> items = new ArrayList<>();
        PackageManager service = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        context.getResources().getBoolean(R.bool.enable_vk_share_platform);
        List<ResolveInfo> apps = service.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo app : apps) {
            ActivityInfo activity = app.activityInfo;
            String packageName = activity.applicationInfo.packageName;
            String label = app.loadLabel(service).toString();
            String activityName = activity.name;
            Drawable icon = activity.loadIcon(service);
            // Entries without a package name are skipped, because no explicit component could be
            // built for them.
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            SharePlatform item = new InstalledAppPlatform(context, packageName, label, activityName, icon);
            items.add(item);
        }
        // Most-used first, as defined by UsageComparator.
        Collections.sort(items, SharePlatform.getUsageComparator(true));
        return items;
    }

    /**
     * Each call builds a new dialog and stores it in the field that onItemClick dismisses, so a
     * pick dismisses only the latest one.
     */
    public BaseDialog show() {
        dialog = new BaseDialog(context);
        dialog.setTag(shareData.getSource());
        dialog.setTitle(shareData.getTitle());
        dialog.setContentView(dialogView);
        dialog.setOkButtonVisibility(View.GONE);
        dialog.setCancelButtonVisibility(View.GONE);
        dialog.setBottomLayoutVisibility(View.GONE);
        dialog.setBottomDividerVisibility(View.GONE);
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            UIUtil.showDialog(dialog);
        }
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The cast relies on SharePlatformAdapter creating SharePlatformItemView cells.
        SharePlatform platform = ((SharePlatformItemView) view).getPlatform();
        // The share runs before dismissal and before the listener, so the listener is called after
        // the usage counters are updated.
        platform.performShare(context, shareData);
        AnalyticsTracker.trackShare("choose", platform.getLabel());
        UIUtil.dismissDialog((DialogInterface) dialog);
        if (listener != null) {
            listener.onShare(platform);
        }
    }

}
