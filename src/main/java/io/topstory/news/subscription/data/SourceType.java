/*
 * Numeric codes for the kinds of news source; SUBSCRIPTION's value 1 is the default srctype when a
 * source is parsed.
 */
package io.topstory.news.subscription.data;

/**
 * 资讯源类型
 */
public enum SourceType {

    SUBSCRIPTION(1),
    KEYWORD(2),
    ATLAS(3),
    FUNNY(4);

    private int value;

    SourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
