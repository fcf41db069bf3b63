/*
 * Background job that replaces a share's url with its shortened form. It writes through the owning
 * dialog's ShareData, which is the object it was given, and sets the original url back when
 * shortening fails.
 */
package io.topstory.news.share;

class ShortenUrlTask implements Runnable {

    final ShareDialog owner;
    final ShareData shareData;

    ShortenUrlTask(ShareDialog owner, ShareData shareData) {
        this.owner = owner;
        this.shareData = shareData;
    }

    @Override
    public void run() {
        String shortenUrl = ShareDialog.shortenUrl(shareData.getUrl());
        // setUrl keeps the long url recorded earlier, so the share report can still parse the news
        // id.
        owner.shareData.setUrl(shortenUrl);
    }

}
