/*
 * Translates a news title and body through TranslateApi, moving to the next target language on
 * each call to translate. The title goes out as one request; the body is cut into chunks of at
 * most 3000 characters, each sent separately, and onChunkFinished stores each result by index and
 * counts them until the count reaches the chunk total, then mergeChunks joins them in order and
 * hands the body on. A non-cancelable progress dialog is shown for the run and hidden after the
 * body merge. Subclasses supply the source texts and receive the results, with part 0 for the
 * title and 1 for the body.
 */
package com.news.matrix.newsdetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.translate.TranslateApi;

import java.util.HashMap;

public abstract class NewsDetailTranslator {
    private Context context;
    /**
     * Index of the target language for the next call; advances after each translate and wraps to 0
     * at the end of the array.
     */
    private int languageIndex;
    /**
     * Translated body chunks keyed by chunk index; results may arrive in any order and the map is
     * cleared after each merge.
     */
    private HashMap<Integer, String> translatedChunks;
    private String[] languages;
    /**
     * Count of body chunks returned in the current run; reset to 0 by mergeChunks.
     */
    private int finishedCount;
    ProgressDialog progressDialog;

    protected NewsDetailTranslator(Context context, String[] languages) {
        this.context = context;
        this.languages = languages;
        this.translatedChunks = new HashMap<Integer, String>();
    }

    public void translate() {
        showProgress();
        String to = languages[languageIndex];
        // For "ru" no request is made: title and body are set to the source text unchanged and the
        // dialog is hidden at once.
        if (TextUtils.equals(to, "ru")) {
            setTranslatedText(0, getSourceText(0));
            setTranslatedText(1, getSourceText(1));
            hideProgress();
        } else {
            translateTitle(to);
            translateContent(to);
        }

        // With three languages the index runs 0, 1, 2, 0, and so on.
        languageIndex++;
        if (languageIndex == languages.length) {
            languageIndex = 0;
        }
    }

    private void translateTitle(String to) {
        TranslateApi.translate(getSourceText(0), to, new TitleTranslateCallback(this));
    }

    private void translateContent(String to) {
        String content = getSourceText(1);
        int contentLength = content.length();
        // Chunk size in UTF-16 characters, so a chunk edge can fall inside a word.
        int limit = 3000;
        int remainder = contentLength % limit;
        // The chunk count is rounded up: 7000 chars gives 7000/3000 = 2 with 1000 left over, so 3
        // chunks. An empty body gives 0 chunks, so the merge runs at once with an empty result.
        int total = contentLength / limit + ((remainder == 0) ? 0 : 1);
        if (total == 0) {
            mergeChunks();
        }
        Log.d("NewsDetailTranslator", "content=%s", content);
        Log.d("NewsDetailTranslator", "contentLength=%s, totalTransCount=%s", contentLength, total);
        for (int index = 0; index < total; index++) {
            int beginIndex = index * limit;
            // The last chunk runs to the end of the text: with 7000 characters, chunk 2 spans 6000
            // to 7000.
            String chunkBegin = content.substring(beginIndex, index == total - 1
                ? contentLength
                : beginIndex + limit);

            // The source chunk travels with the callback so a failed request can put the
            // untranslated chunk in its place.
            TranslateApi.translate(chunkBegin, to, new ContentChunkCallback(this, total, index, chunkBegin));
        }
    }

    /**
     * A repeated index overwrites the stored chunk but still advances the counter.
     */
    final void onChunkFinished(int total, int index, String chunkResult) {
        finishedCount++;
        translatedChunks.put(index, chunkResult);
        Log.d("NewsDetailTranslator", "onCurTransFinished mCurTransCount=%s, curTransIndex=%s, result=%s \n\n"
                , finishedCount, index, chunkResult);
        if (finishedCount == total) {
            mergeChunks();
        }
    }

    private void mergeChunks() {
        StringBuilder finalResult = new StringBuilder();
        // Reads keys 0 to size minus 1, so chunks are joined in their original order whatever
        // order they arrived in.
        for (int i = 0; i < translatedChunks.size(); i++) {
            finalResult.append(translatedChunks.get(i));
        }
        Log.d("NewsDetailTranslator", "final result=%s", finalResult);
        setTranslatedText(1, finalResult.toString());
        // Resetting counter and map readies the translator for the next run.
        finishedCount = 0;
        translatedChunks.clear();
        hideProgress();
    }

    protected abstract String getSourceText(int part);

    /**
     * @param part 0 for title, 1 for body
     */
    protected abstract void setTranslatedText(int part, String translatedText);

    private void showProgress() {
        if (progressDialog == null) {
            // Created once on first use and reused; not cancelable, so it stays until hideProgress
            // runs.
            progressDialog = new ProgressDialog(context, R.style.BaseDialog);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // No post is made when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            UIUtil.runOnUiThread(new HideProgressRunnable(this));
        }
    }
}
