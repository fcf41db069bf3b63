/*
 * A Runnable that hands a stored error code to the NewsCallback of its SubscriptionCallback.
 * SubscriptionCallback posts it with UIUtil.runOnUiThread.
 */
package io.topstory.news.util;

class ErrorDeliverer implements Runnable {

    final SubscriptionCallback owner;

    final int errorCode;

    ErrorDeliverer(SubscriptionCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        owner.callback.onError(errorCode);
    }
}
