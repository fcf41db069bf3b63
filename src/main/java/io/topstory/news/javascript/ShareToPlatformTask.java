package io.topstory.news.javascript;

/**
 * Runs a page's share on the main thread: the bridge calls shareToPlatform on its own thread,
 * where the share dialog cannot be built.
 */
class ShareToPlatformTask implements Runnable {

    final NewHomeJsApiHandler handler;
    final String typeName;
    final String title;
    final String text;
    final String url;
    final String imageUrlForWechat;

    ShareToPlatformTask(NewHomeJsApiHandler handler, String typeName, String title, String text, String url,
            String imageUrlForWechat) {
        this.handler = handler;
        this.typeName = typeName;
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrlForWechat = imageUrlForWechat;
    }

    @Override
    public void run() {
        // The fields are captured when the task is posted, so the share uses the values the page
        // sent in that call.
        handler.shareViaPlatform(typeName, title, text, url, imageUrlForWechat);
    }
}
