/*
 * Maps news items to list display kinds. typeOf decides from a BaseNews, and isAtlas, isVideo and
 * isVideoBig compare its result. fromValue instead maps a NewsDataType code, and isRefreshHint
 * checks the raw news type against REFRESH_HINT's value.
 */
package io.topstory.news.data;

import android.text.TextUtils;

import io.topstory.news.common.data.BaseNews;
import io.topstory.news.common.data.NewsDataType;

/**
 * Represent the news display type.
 */
public enum NewsDisplayType {

    REFRESH_HINT(-1000),
    RELATED_SUBSCRIPTION(-1001),

    UNKNOW(-1), //未知类型
    NONE(0), //纯文本
    SINGLE(1), //单图
    MULTI(2), //多图
    ATLAS(3), //图集
    ATLAS_CARD(4),
    BIG(5),  //大图
    FUNNY(6),   //搞笑

    GROUP(7), //集合

    TOPIC(8), //专题

    VIDEO(9),

    VIDEO_BIG(10),
    RANKING(11);


    private int value;

    NewsDisplayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static boolean isAtlas(BaseNews news) {
        return NewsDisplayType.ATLAS == NewsDisplayType.typeOf(news);
    }

    public static boolean isVideo(BaseNews news) {
        return NewsDisplayType.VIDEO == NewsDisplayType.typeOf(news);
    }

    public static boolean isVideoBig(BaseNews news) {
        return NewsDisplayType.VIDEO_BIG == NewsDisplayType.typeOf(news);
    }

    /**
     * Only the ATLAS, FUNNY and RANKING data-type codes are recognized. ATLAS maps to ATLAS_CARD
     * rather than ATLAS, and every other code yields UNKNOW.
     */
    public static NewsDisplayType fromValue(int value) {
        if (value == NewsDataType.ATLAS.getValue()) {
            return NewsDisplayType.ATLAS_CARD;
        } else if (value == NewsDataType.FUNNY.getValue()) {
            return NewsDisplayType.FUNNY;
        } else if (value == NewsDataType.RANKING.getValue()) {
            return NewsDisplayType.RANKING;
        }
        return NewsDisplayType.UNKNOW;
    }

    /**
     * Checks run in a fixed order, so earlier ones win: null, video type, source info, topic info,
     * funny type, then the image array. For example, a video item that is also source info becomes
     * VIDEO or VIDEO_BIG, never GROUP.
     */
    public static NewsDisplayType typeOf(BaseNews news) {
        NewsDisplayType displayType;
        if (news == null) {
            displayType = NewsDisplayType.UNKNOW;
        } else if (news.getType() == NewsType.VIDEO.getValue()) {
            displayType = news.isBigVideo() ? NewsDisplayType.VIDEO_BIG : NewsDisplayType.VIDEO;
        } else if (news.isSourceInfo()) {
            displayType = NewsDisplayType.GROUP;
        } else if (news.isTopicInfo()) {
            displayType = NewsDisplayType.TOPIC;
        } else if (news.getType() == NewsType.FUNNY.getValue()) {
            displayType = NewsDisplayType.FUNNY;
        } else {
            // When images are present, the ATLAS and BIG news types take priority over the count.
            // Otherwise 3 or more images give MULTI, and 1 or 2 give SINGLE only if the first URL
            // is non-empty, else NONE.
            String[] url = news.getImages();
            if (url == null || url.length == 0) {
                displayType = NewsDisplayType.NONE;
            } else if (url.length > 0 && news.getType() == NewsType.ATLAS.getValue()) {
                displayType = NewsDisplayType.ATLAS;
            } else if (url.length > 0 && news.getType() == NewsType.BIG.getValue()) {
                displayType = NewsDisplayType.BIG;
            } else if (url.length >= 3) {
                displayType = NewsDisplayType.MULTI;
            } else if (!TextUtils.isEmpty(url[0])) {
                displayType = NewsDisplayType.SINGLE;
            } else {
                displayType = NewsDisplayType.NONE;
            }
        }
        return displayType;
    }

    public static boolean isRefreshHint(BaseNews news) {
        return news != null && REFRESH_HINT.getValue() == news.getType();
    }

}
