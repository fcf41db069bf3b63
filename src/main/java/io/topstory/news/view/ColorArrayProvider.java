/*
 * Holds arrays of indicator and divider colors and cycles through them by tab position.
 */
package io.topstory.news.view;

class ColorArrayProvider implements IndicatorColorProvider {

    private int[] colors;

    private int[] dividerColors;

    @Override
    public final int getIndicatorColor(int position) {
        // Position wraps by modulo: with 3 colors, position 4 uses index 1. The setter must have
        // supplied a non-empty array first.
        return colors[position % colors.length];
    }

    @Override
    public final int getDividerColor(int position) {
        return dividerColors[position % dividerColors.length];
    }

    void setIndicatorColors(int... colors) {
        this.colors = colors;
    }

    void setDividerColors(int... colors) {
        this.dividerColors = colors;
    }

}
