/*
 * Two-state flag with codes YES=0 and NO=1, read through getValue.
 */
package io.topstory.news.data;

public enum YesNo {

    YES(0), NO(1);

    private int value;

    YesNo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
