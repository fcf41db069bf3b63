/*
 * Two refresh modes, automatic or manual, with no numeric codes attached.
 */
package io.topstory.news.data;

public enum RefreshMode {
    AUTO,
    MANUAL
}
