/*
 * Runnable that cancels the OkHttp calls tagged with data on the shared client, and does nothing
 * if that client was never created.
 */
package io.topstory.news.common;

class CallbackTask implements Runnable {

    final ApiRequest owner;
    final Object data;

    CallbackTask(ApiRequest owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        if (ApiRequest.httpClient != null) {
            ApiRequest.httpClient.cancel(data);
        }
    }
}
