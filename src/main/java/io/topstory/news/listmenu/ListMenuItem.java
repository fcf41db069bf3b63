package io.topstory.news.listmenu;

/**
 * One row of a list menu: a title string and an icon drawable, both resource ids.
 */
public class ListMenuItem {
    /**
     * Resource ids, resolved only when the adapter binds the row.
     */
    final int titleRes;
    final int iconRes;

    public ListMenuItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
