/*
 * Holds the single eagerly created CacheStats returned by CacheStats.getInstance.
 */
package io.topstory.news.analytics;

final class StatsHolder {
  public static CacheStats instance = new CacheStats();
}
