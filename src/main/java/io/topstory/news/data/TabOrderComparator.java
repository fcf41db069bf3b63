/*
 * Orders tabs by ascending order field, placing nulls last.
 */
package io.topstory.news.data;

import java.io.Serializable;
import java.util.Comparator;

public class TabOrderComparator implements Serializable, Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((Tab) lhs, (Tab) rhs);
    }

    /**
     * Both null gives 1, a null lhs gives 1 and a null rhs gives -1. For orders 2 and 5 the result
     * is -1, and equal orders give 0.
     */
    public int compareByOrder(Tab lhs, Tab rhs) {
        int result = 1;
        if (lhs != null) {
            if (rhs == null) {
                result = -1;
            } else if (lhs.order < rhs.order) {
                result = -1;
            } else {
                result = lhs.order > rhs.order ? 1 : 0;
            }
        }
        return result;
    }
}
