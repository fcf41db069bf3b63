/*
 * An empty package-private class with no members.
 */
package io.topstory.news.analytics;

class Placeholder {
}
