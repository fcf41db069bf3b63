/*
 * Empty package-private class with no fields or methods.
 */
package io.topstory.news.settings;

class Placeholder {
}
