/*
 * Runs pullMessages off the handler's thread, so the blocking network fetch does not run on the
 * main thread.
 */
package io.topstory.news.message;

class PullThread extends Thread {
    final C2DMService service;

    PullThread(C2DMService C2DMService) {
        service = C2DMService;
    }

    @Override
    public void run() {
        service.pullMessages();
    }
}
