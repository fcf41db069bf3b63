/*
 * Serializable holder of what a share sends: chooser title, body text, subject, link, image and
 * summary, plus whether the link should be shortened. setUrl keeps the first url it records as the
 * long url, and later calls never overwrite it.
 */
package io.topstory.news.share;

import java.io.Serializable;

/**
 * 分享数据实体类，需要分享标题、正文、新闻封面等等
 */
public class ShareData implements Serializable {

    private String source;
    /**
     * 分享标题, 用于分享对话框的标题
     */
    private String title;
    /**
     * 正文部分
     */
    private String text;
    private String subject;
    /**
     * 新闻链接
     */
    private String url;
    /**
     * The first url set, the long one. The share report reads the news id from it after
     * ShortenUrlTask replaces url with the short one.
     */
    private String longUrl;
    /**
     * 新闻封面图片链接
     */
    private String imageUrl;
    /**
     * 新闻摘要
     */
    private String note;
    /**
     * 是否需要短域名
     */
    private boolean shortenUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setUrl(String url) {
        // Example: setUrl("long") then setUrl("short") leaves url as "short" and longUrl as
        // "long". If null is set first, longUrl stays null and the next url becomes the long one.
        if (this.longUrl == null) {
            this.longUrl = url;
        }
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public String getLongUrl() {
        return this.longUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * When true, ShareDialog's constructor starts a background task that replaces url with the
     * shortened form.
     */
    public void setShortenUrl(boolean shortenUrl) {
        this.shortenUrl = shortenUrl;
    }

    public boolean isShortenUrl() {
        return this.shortenUrl;
    }

    public String getSource() {
        return source;
    }
}
