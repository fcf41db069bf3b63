package com.news.matrix.home;

/**
 * Ends the splash ad once its show time is over.
 */
class SplashEndTask implements Runnable {
    private final StartActivity owner;

    SplashEndTask(StartActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted for the show time; StartActivity removes it when the ad ends early or the screen
        // is destroyed.
        owner.endSplash();
    }
}
