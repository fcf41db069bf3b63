/*
 * Numeric codes for news data kinds; the source-backed kinds are SourceType values shifted up by
 * 2000, and fromSourceValue removes that shift.
 */
package io.topstory.news.common.data;

import io.topstory.news.subscription.data.SourceType;

/**
 * 新闻源数据类型
 */
public enum NewsDataType {
    NORMAL(1),
    SUBSCRIPTION(2),
    FUNNY(4),
    ATLAS(5),
    LOCAL(6),
    RANKING(9),
    SOURCE_SUBSCRIPTION(SourceType.SUBSCRIPTION.getValue() + 2000),
    SOURCE_KEYWORD(SourceType.KEYWORD.getValue() + 2000),
    SOURCE_ATLAS(SourceType.ATLAS.getValue() + 2000),
    SOURCE_FUNNY(SourceType.FUNNY.getValue() + 2000);

    private int value;

    NewsDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Values at or above SOURCE_SUBSCRIPTION's value lose 2000, so SOURCE_SUBSCRIPTION gives back
     * SourceType.SUBSCRIPTION's value; lower values give 0.
     */
    public static int fromSourceValue(int value) {
        return value >= SOURCE_SUBSCRIPTION.getValue() ? value - 2000 : 0;
    }
}
