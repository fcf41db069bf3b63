/*
 * Sends a report about one news item as a POST to the accusation endpoint under getBaseUrl. report
 * builds the query string from ReportData and its optional source and adds the shared feature
 * parameters. It then hands the request to the inherited execute together with the singleton's
 * HTTP client. The JSON body carries the reason, the channel and any non-empty extras.
 */
package io.topstory.news.report;

import android.net.Uri;
import android.text.TextUtils;

import com.lorsania.util.Log;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import io.topstory.news.common.ApiRequest;
import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.report.data.ReportData;
import io.topstory.news.subscription.data.BaseSource;
import io.topstory.news.subscription.data.SourceType;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequestWrapper extends ApiRequest {

    /**
     * Created eagerly; the private constructor means every caller shares this one instance and its
     * client.
     */
    private static ReportRequestWrapper instance = new ReportRequestWrapper();

    public static ReportRequestWrapper getInstance() {
        return instance;
    }

    private final OkHttpClient client;

    private ReportRequestWrapper() {
        client = getHttpClient();
    }

    public void report(final ReportData data, final JsonObjectHandler handler) {
        // Null data is ignored, and in that case handler is never called.
        if (data != null) {
            Uri.Builder uriBuilder = Uri.parse(getReportUrl()).buildUpon();
            uriBuilder.appendQueryParameter("wid", String.valueOf(data.getWid()));
            BaseSource source = data.getSource();
            if (source != null) {
                // srcid is sent for any source id that is not negative, including 0.
                if (source.getSourceId() >= 0) {
                    uriBuilder.appendQueryParameter("srcid", String.valueOf(source.getSourceId()));
                }
                // Keyword sources with a positive id add srctype; otherwise the keyword's name
                // goes in q. For example, id 0 with name "x" gives srcid=0 and q=x.
                if (source.getSrcType() == SourceType.KEYWORD.getValue()) {
                    if (source.getSourceId() > 0) {
                        uriBuilder.appendQueryParameter("srctype", String.valueOf(SourceType.KEYWORD.getValue()));
                    } else {
                        uriBuilder.appendQueryParameter("q", source.getName());
                    }
                }
            }
            uriBuilder.appendQueryParameter("entry", String.valueOf(data.getEntry()));
            // This uses ReportData's own sourceId, which is a separate field from the BaseSource
            // id used above.
            appendFeatureParams(uriBuilder, getLocaleTag(), data.getSourceId(), getSessionId());
            String urlString = uriBuilder.build().toString();
            Log.d("ReportRequestWrapper", "Report news url : %s", urlString);

            Request request = new Request.Builder().url(urlString)
                    .post(buildRequestBody(data)).build();
            execute(client, false, request, handler);
        }
    }

    private RequestBody buildRequestBody(ReportData data) {
        JSONObject json = new JSONObject();
        try {
            json.put("reason", data.getReason());
            json.put("channel", data.getChannel());
            // Each extra is added only when it is non-empty, so null and "" values are left out of
            // the body.
            if (!TextUtils.isEmpty(data.getChannelExtra())) {
                json.put("channel_extra", data.getChannelExtra());
            }
            if (!TextUtils.isEmpty(data.getReasonExtra())) {
                json.put("reason_extra", data.getReasonExtra());
            }
        } catch (JSONException e) {
            Log.e("ReportRequestWrapper", "build report request body occurs json exception.");
            return null;
        }
        return RequestBody.create(jsonMediaType, json.toString());
    }

    private static String getReportUrl() {
        return getBaseUrl() + "/api/infostream/accusation.json";
    }
}
