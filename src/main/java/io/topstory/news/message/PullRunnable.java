/*
 * Runs on the service's handler and starts a PullThread only if the service has none yet, so later
 * posts in the same process do nothing.
 */
package io.topstory.news.message;

class PullRunnable implements Runnable {
    final C2DMService service;

    PullRunnable(C2DMService C2DMService) {
        service = C2DMService;
    }

    @Override
    public void run() {
        if (service.pullThread == null) {
            service.pullThread = new PullThread(service);
            service.pullThread.start();
        }
    }
}
