/*
 * Supplies one ContentFragment per Tab to a view pager and tracks the live fragments by pager
 * position. getItem records each new fragment, and destroyItem forgets it. restoreState rebuilds
 * the map from the fragment references that saveState stored under "cf"-prefixed keys. setTabs
 * compares the old and new tab lists by index into positionMapping, which getItemPosition reads
 * when the pager re-checks its pages after a data change, so unchanged pages are kept and the rest
 * are dropped.
 */
package io.topstory.news;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lorsania.util.Log;
import com.news.matrix.home.ContentFragment;
import io.topstory.news.data.Tab;
import io.topstory.news.view.BaseTabPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter used by news tabs and navigation tabs to load fragments.
 */
public class ContentPagerAdapter extends BaseTabPagerAdapter {
    private static final String TAG = "ListContentFragmentPagerAdapter";

    private final FragmentManager fragmentManager;
    private List<Tab> tabs;
    /**
     * Key is the pager position. Filled in getItem and restoreState, removed in destroyItem.
     */
    private SparseArray<Fragment> fragments;
    /**
     * Indexed by old position; each value is POSITION_UNCHANGED or POSITION_NONE, computed by
     * setTabs.
     */
    private List<Integer> positionMapping;

    public ContentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        fragments = new SparseArray<>();
        positionMapping = new ArrayList<>();
    }

    public void setTabs(List<Tab> labels) {
        // The mapping has to be built before the field is replaced, since it needs the previous
        // list.
        updatePositionMapping(this.tabs, labels);
        this.tabs = labels;
    }

    public Fragment getFragmentById(int id) {
        // An unknown id gives position -1, which is never a key, so the result is null.
        return getFragmentByPosition(getPositionById(id));
    }

    public Fragment getFragmentByPosition(int pos) {
        return fragments.get(pos);
    }

    public Tab getTab(int pos) {
        return tabs != null && pos >= 0 && pos < tabs.size() ? tabs.get(pos) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs != null && position >= 0 && position < tabs.size() ? tabs.get(position).name : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object o = super.instantiateItem(container, position);

        // Give the fragment's saved state the class loader needed to unmarshal it.
        try {
            // Reads the support library's private saved-state field by reflection; if the field is
            // missing or not accessible, the exception is swallowed and the fragment is returned
            // as is.
            Field f = Fragment.class.getDeclaredField("mSavedFragmentState");
            f.setAccessible(true);
            Bundle b = (Bundle) f.get(o);
            if (b != null) {
                b.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
        }

        return o;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A position out of range returns null and records nothing.
        if (position >= 0 && position < tabs.size()) {
            Log.d(TAG, "getItem: the tab name is %s, the position is %d", tabs.get(position).name, position);
            fragment = ContentFragment.newInstance(tabs.get(position));
            fragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.delete(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemId(int position) {
        // Uses the tab's own id as the item id; the tabs list must be set and the position in
        // range.
        return tabs.get(position).id;
    }

    @Override
    public int getItemPosition(Object object) {
        // Finds the fragment's tracked position, then returns the mapping for it. For example,
        // tabs [A,B,C] replaced by [A,D] give the mapping [UNCHANGED, NONE, NONE]: the fragment at
        // 0 stays, while those at 1 and 2 are removed. Untracked fragments get POSITION_NONE.
        int index = fragments.indexOfValue((Fragment)object);
        return index < 0 ? POSITION_NONE : positionMapping.get(fragments.keyAt(index));
    }

    @Override
    public Parcelable saveState() {
        Bundle state = (Bundle) super.saveState();
        if (state == null) {
            state = new Bundle();
        }

        // Each tracked fragment is saved through FragmentManager.putFragment under "cf" plus its
        // position, for example "cf2", in the same bundle as the superclass state.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.valueAt(i);
            if (f != null) {
                String key = "cf" + fragments.keyAt(i);
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        if (state != null) {
            Bundle bundle = (Bundle)state;
            bundle.setClassLoader(loader);
            // Stale entries are cleared first; each "cf" key is parsed back to its position from
            // the suffix after the two-letter prefix.
            fragments.clear();
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith("cf")) {
                    int index = Integer.parseInt(key.substring(2));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        fragments.put(index, f);
                    } else {
                        Log.w(TAG, "Bad fragment at key %s", key);
                    }
                }
            }
        }
    }

    public int getPositionById(int id) {
        if (tabs != null) {
            int size = tabs.size();
            // Linear scan over tab ids; returns the first match, or -1 when there is no match or
            // no tab list.
            for (int i = 0; i < size; i++) {
                if (id == tabs.get(i).id) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void updatePositionMapping(List<Tab> oldTabs, List<Tab> newTabs) {
        positionMapping.clear();
        int oldSize = oldTabs != null ? oldTabs.size() : 0;
        int newSize = newTabs != null ? newTabs.size() : 0;
        // Only old positions get entries, and tabs are compared with equals at the same index, so
        // a tab that moved to another index counts as POSITION_NONE.
        for (int i = 0; i < oldSize; i++) {
            if (i < newSize) {
                if (oldTabs.get(i).equals(newTabs.get(i))) {
                    positionMapping.add(i, ContentPagerAdapter.POSITION_UNCHANGED);
                } else {
                    positionMapping.add(i, ContentPagerAdapter.POSITION_NONE);
                }
            } else {
                positionMapping.add(i, ContentPagerAdapter.POSITION_NONE);
            }
        }
    }
}
