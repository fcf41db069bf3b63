/*
 * Font choices that FontHelper.applyFontStyle maps to asset fonts or platform typefaces.
 */
package io.topstory.news.util;

public enum FontStyle {

    DEFAULT,

    ROBOTO_REGULAR,

    ROBOTO_REGULAR_BOLD,

    ROBOTO_MEDIUM,

    ROBOTO_LIGHT,

    SANS_SERIF;
}
