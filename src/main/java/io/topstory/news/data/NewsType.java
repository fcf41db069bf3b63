/*
 * Numeric news type codes with two lookups: isValidType scans every constant for a matching value,
 * and isVideoType checks for 14.
 */
package io.topstory.news.data;

public enum NewsType {
    NORMAL(0),
    ATLAS(5),
    INDEX(8),
    BEAUTY(9),
    FEEDBACK(10),
    BIG(11),
    FUNNY(12),
    VIDEO(14);


    private int value;

    private NewsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns false for gaps such as 1 or 13, which no constant uses.
     */
    public static boolean isValidType(int newsType) {
        NewsType[] values = values();
        for (NewsType type : values) {
            if (type.getValue() == newsType)
                return true;
        }
        return false;
    }

    public static boolean isVideoType(int newsType) {
        return newsType == NewsType.VIDEO.getValue();
    }

}
