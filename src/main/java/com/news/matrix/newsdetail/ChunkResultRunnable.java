package com.news.matrix.newsdetail;

/**
 * Runs on the UI thread to hand one body chunk's result to the translator, which may then show
 * the merged body in the web view.
 */
class ChunkResultRunnable implements Runnable {

    final NewsDetailTranslator translator;
    final int total;
    final int index;
    final String text;

    ChunkResultRunnable(NewsDetailTranslator translator, int total, int index, String text) {
        this.translator = translator;
        this.total = total;
        this.index = index;
        this.text = text;
    }

    @Override
    public void run() {
        // The fields are final and set when posted, so this chunk's index and text reach the
        // translator even if other chunks finish first.
        translator.onChunkFinished(total, index, text);
    }
}
