/*
 * Holds the single raw resource identifier, gtm_analytics, as an int constant.
 */
package com.news.matrix;

public final class R$raw {
    public static final int gtm_analytics = 2131099648;

    public R$raw() {
    }
}
