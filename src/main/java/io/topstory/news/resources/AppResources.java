/*
 * Gives code a single import point for the app's generated resource classes by holding one
 * instance of each R nested class. Because R's fields are static, a reference such as
 * AppResources.string.share_not_install_app resolves to the same id as
 * R.string.share_not_install_app.
 */
package io.topstory.news.resources;

import com.news.matrix.sport.R;

public final class AppResources {
    public static final R.anim anim = new R.anim();
    public static final R.array array = new R.array();
    public static final R.attr attr = new R.attr();
    public static final R.color color = new R.color();
    public static final R.dimen dimen = new R.dimen();
    public static final R.drawable drawable = new R.drawable();
    public static final R.id id = new R.id();
    public static final R.layout layout = new R.layout();
    public static final R.string string = new R.string();
    public static final R.style style = new R.style();
    public static final R.xml xml = new R.xml();
    public static final R.styleable styleable = new R.styleable();
    public static final R.integer integer = new R.integer();
    public static final R.bool bool = new R.bool();
}
