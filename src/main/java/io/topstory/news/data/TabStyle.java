package io.topstory.news.data;

/**
 * Represent the tab style.
 */
public enum TabStyle {

    /**
     * Values are single bits, but fromValue matches only exact values, so any combination of bits
     * maps to DEFAULT.
     */
    DEFAULT(0x0),
    RECOMMEND(0x4),
    FEATURED(0x8),
    HOT(0x10),
    BANNER(0x20);

    private final int value;

    TabStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TabStyle fromValue(int value) {
        if (value == RECOMMEND.getValue()) {
            return RECOMMEND;
        } else if (value == FEATURED.getValue()) {
            return FEATURED;
        } else if (value == HOT.getValue()) {
            return HOT;
        } else if (value == BANNER.getValue()) {
            return BANNER;
        }
        return DEFAULT;
    }

    /**
     * Equivalent to this == HOT, since the values are distinct.
     */
    public boolean isHot(){
        return this.getValue() == HOT.getValue();
    }

    /**
     * Whether list rows draw a tag icon before the summary; only the hot tag has one.
     */
    public boolean hasIcon() {
        return isHot();
    }

}
