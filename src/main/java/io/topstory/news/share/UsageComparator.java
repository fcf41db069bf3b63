/*
 * Orders platforms most-used first: a higher usage count wins, then the later last-use time, then
 * the unique names in locale collation order.
 */
package io.topstory.news.share;

import java.text.Collator;
import java.util.Comparator;

final class UsageComparator implements Comparator {

    private Collator collator;

    UsageComparator() {
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareUsage((SharePlatform) o1, (SharePlatform) o2);
    }

    public int compareUsage(SharePlatform platform1, SharePlatform platform2) {
        // Example: counts 5 and 3 give -1, so the first platform sorts earlier. Equal counts with
        // times 200 and 100 also give -1. The result stays 1 when the first has the lower count,
        // or the same count and an older time.
        int result = 1;

        long time1 = platform1.getLastUsageTime();
        long time2 = platform2.getLastUsageTime();
        int count1 = platform1.getUsageCount();
        int count2 = platform2.getUsageCount();

        if (count1 == count2) {
            if (time1 == time2) {
                result = collator.compare(platform1.getUniqueName(), platform2.getUniqueName());
            } else if (time1 >= time2) {
                result = -1;
            }
        } else if (count1 >= count2) {
            result = -1;
        }
        return result;
    }
}
