/*
 * Supplies indicator and divider colors for a tab by its position.
 */
package io.topstory.news.view;

public interface IndicatorColorProvider {

    int getIndicatorColor(int position);

    int getDividerColor(int position);

}
