/*
 * Counts image cache hits and misses in one shared instance, which lives in StatsHolder. It turns
 * the counts into a percentage hit rate and maps image-loader failure types to short strings.
 * report computes the rate and then zeroes both counters.
 */
package io.topstory.news.analytics;

import android.content.Context;

import com.lorsania.util.NetworkUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class CacheStats {

  private long hitCount = 0;
  private long missCount = 0;

  public static CacheStats getInstance() {
    return StatsHolder.instance;
  }

  CacheStats() {
  }

  public synchronized void recordHit(Context context, String domain) {
    // A hit counts only with a non-null context and a connected network, but misses count
    // unconditionally.
    if (context != null && NetworkUtils.isNetworkConnected(context)) {
      hitCount++;
    }
  }

  public synchronized void recordEvent(Context context, String label, String value) {
    if (context == null || NetworkUtils.isNetworkConnected(context)) {
      return;
    }
  }

  public synchronized void recordMiss() {
    missCount++;
  }

  public void report() {
    int hitRate = computeHitRate();
    // Clearing the counters after computing the rate starts the next period from zero.
    reset();
  }

  public static synchronized String describeError(FailReason failReason) {
    if (failReason == null) {
      return "unknown";
    }
    FailReason.FailType type = failReason.getType();
    // A null reason or an unmatched type both give "unknown".
    return type == FailReason.FailType.UNKNOWN ? "unknown" :
        type == FailReason.FailType.IO_ERROR ? "io" :
            type == FailReason.FailType.OUT_OF_MEMORY ? "oom" :
                type == FailReason.FailType.DECODING_ERROR ? "decode" :
                    type == FailReason.FailType.NETWORK_DENIED ? "denied" : "unknown";
  }

  private void reset() {
    hitCount = 0;
    missCount = 0;
  }

  // Hit rate in percent, rounded down to a multiple of 5.
  private int computeHitRate() {
    long total = hitCount + missCount;
    if (total <= 0) {
      // This avoids dividing by zero, so with no records the rate is (0 + 2) rounded to 0.
      total = 1;
    }
    // With 17 hits and 8 misses the rate is 68, plus 2 gives 70, and 70 % 5 = 0, so the result is
    // 70.
    int rate = (int) (hitCount / (float) total * 100) + 2;
    rate -= rate % 5;
    return rate;
  }
}
