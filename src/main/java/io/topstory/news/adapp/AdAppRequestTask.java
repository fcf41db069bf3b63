/*
 * Runs on the worker thread started by AdAppManager.showAd. It issues a CheckUpdateRequest whose
 * response goes to an AdAppResponseHandler, which reaches this task's manager and listener.
 */
package io.topstory.news.adapp;

import io.topstory.news.update2.CheckUpdateRequest;

class AdAppRequestTask implements Runnable {
    final AdAppManager manager;
    final AdAppListener listener;

    AdAppRequestTask(AdAppManager manager, AdAppListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        AdAppResponseHandler handler = new AdAppResponseHandler(this);
        CheckUpdateRequest request = new CheckUpdateRequest();
        request.checkUpdate(this.manager.context, handler);
    }
}
