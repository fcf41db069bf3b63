/*
 * Contract for views that can redraw or release their content on demand.
 */
package io.topstory.news;

public interface Refreshable {

    void refresh();
}
