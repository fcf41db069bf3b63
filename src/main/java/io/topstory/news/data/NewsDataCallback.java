/*
 * Adapts JsonArrayHandler responses into onSuccess with parsed News or onFailure with the error
 * code. Parsing runs on the calling thread, and only the onSuccess or onFailure call is posted to
 * the main looper through SuccessRunnable or FailureRunnable.
 */
package io.topstory.news.data;

import android.os.Handler;
import android.os.Looper;

import io.topstory.news.common.JsonArrayHandler;

import java.util.List;

import org.json.JSONArray;

public abstract class NewsDataCallback extends JsonArrayHandler {

    private Handler handler;
    /**
     * Set false in the constructor and never set true in this class, so both results are always
     * posted.
     */
    private boolean runDirectly;

    public NewsDataCallback() {
        this.handler = new Handler(Looper.getMainLooper());
        this.runDirectly = false;
    }

    @Override
    public void onArray(int code, JSONArray data) {
        List<News> newsList = News.parseList2(data);
        if (runDirectly) {
            onSuccess(newsList);
        } else {
            handler.post(new SuccessRunnable(this, newsList));
        }
    }

    @Override
    public void onError(int code, String text) {
        if (runDirectly) {
            onFailure(code);
        } else {
            handler.post(new FailureRunnable(this, code));
        }
    }

    public abstract void onSuccess(List<News> data);

    public abstract void onFailure(int errorCode);
}
