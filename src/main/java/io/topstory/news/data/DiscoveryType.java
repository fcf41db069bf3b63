/*
 * Fixed int codes for discovery kinds, read through getValue; UNKNOW carries -1, the others 0 to
 * 2.
 */
package io.topstory.news.data;

/**
 * Represent the discovery type.
 */
public enum DiscoveryType {

    UNKNOW(-1),

    DISCOVERY_BANNER(0),
    DISCOVERY_RANKING(1),
    DISCOVERY_SUBSCRIBED(2);

    private int value;

    DiscoveryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}
