/*
 * Declares an empty package-private class with no fields or methods.
 */
package io.topstory.news.view;

class ViewPlaceholder {

}
