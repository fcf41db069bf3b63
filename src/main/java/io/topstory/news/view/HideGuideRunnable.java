package io.topstory.news.view;

/**
 * Fades the guide out once its time on screen is over.
 */
class HideGuideRunnable implements Runnable {
    final GuideSlideView owner;

    HideGuideRunnable(GuideSlideView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // false fades the guide out; the fade listener then sets it GONE.
        owner.animateFade(false);
    }
}
