package io.topstory.news.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps fragments and their saved states keyed by getItemId rather than by position, so they
 * follow an item when positions shift.
 */
public abstract class BaseTabPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction = null;
    private SparseArray<Fragment.SavedState> savedStates = new SparseArray<>();
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private Fragment currentPrimary = null;

    public BaseTabPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Create an item at the given position in the given container, using id instead of moves.
     * The adapter needs to ensure that
     * the item is not removed from the container until {@link #finishUpdate} is called.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The position of the page to be instantiated.
     * @return Returns an Object representing the new page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Lookup is by id; a live fragment for that id is returned unchanged.
        int id = this.getItemId(position); // position -> item id
        Fragment fragment = this.fragments.get(id);
        if (fragment == null) {
            // Created only when needed and shared by all instantiate and destroy calls until
            // finishUpdate clears it.
            if (this.transaction == null) {
                this.transaction = this.fragmentManager.beginTransaction();
            }

            fragment = this.getItem(position);
            Fragment.SavedState savedState = this.savedStates.get(id);
            if (savedState != null) {
                // State saved when this id was last destroyed is applied before the fragment joins
                // the transaction.
                fragment.setInitialSavedState(savedState);
            }
            // New pages start with menu and user hint off; setPrimaryItem turns them on for the
            // current page.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            this.fragments.put(id, fragment);
            this.transaction.add(container.getId(), fragment);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }

        // The id is found by fragment identity. object must be a fragment this adapter holds, or
        // indexOfValue returns −1.
        int index = this.fragments.indexOfValue(fragment); // object -> position
        int id = this.fragments.keyAt(index); // position -> item id
        // State is stored under the id, so instantiating the same id later restores it.
        this.savedStates.put(id, this.fragmentManager.saveFragmentInstanceState(fragment));
        this.fragments.delete(id);

        this.transaction.remove(fragment); // remove the view from view hiearchy
    }

    /**
     * Return the Fragment associated with a specified position.
     * <p/>
     * This has be implemented
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only on a change of primary: the old page loses its menu and user hint, and the new page
        // gains them.
        if (fragment != this.currentPrimary) {
            if (this.currentPrimary != null) {
                this.currentPrimary.setMenuVisibility(false);
                this.currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Does nothing if no instantiate or destroy happened since the last call.
        if (this.transaction != null) {
            this.transaction.commitAllowingStateLoss();
            this.transaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
     * same object as the {@link View} added to the {@link ViewPager}.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return ((Fragment) o).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null when there are no saved states and no live fragments.
        Bundle bundle = null;
        if (this.savedStates.size() > 0) {
            bundle = new Bundle();
            bundle.putSparseParcelableArray("states", (SparseArray) this.savedStates);
        }

        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment fragment = this.fragments.valueAt(i);
            if (fragment != null) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Keys are "f" plus the id; restoreState parses the id back from the same prefix.
                String key = "f" + this.fragments.keyAt(i);
                this.fragmentManager.putFragment(bundle, key, fragment);
            }
        }

        return bundle;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {
        if (parcelable != null) {
            Bundle bundle = (Bundle) parcelable;
            bundle.setClassLoader(loader);
            // Prior entries are cleared so only the restored ids remain.
            this.savedStates.clear();
            SparseArray<Fragment.SavedState> savedStates = bundle.getSparseParcelableArray("states");
            if (savedStates != null) {
                for (int i = 0; i < savedStates.size(); i++) {
                    this.savedStates.put(savedStates.keyAt(i), savedStates.valueAt(i));
                }
            }
            this.fragments.clear();
            for (String key : bundle.keySet()) {
                // The "states" key does not start with "f", so only fragment keys are parsed here.
                if (key.startsWith("f")) {
                    int id = Integer.parseInt(key.substring(1));
                    Fragment fragment = this.fragmentManager.getFragment(bundle, key);
                    if (fragment != null) {
                        // Restored fragments get their menu hidden until setPrimaryItem picks the
                        // current page.
                        fragment.setMenuVisibility(false);
                        this.fragments.put(id, fragment);
                    } else {
                        Log.w("SmartFragmentStatePagerAdapter", "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    /**
     * Return a unique identifier for the item at the given position.
     * <p/>
     * The default implementation returns the given position.
     * Subclasses should override
     * this method if the positions of items can change.
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public int getItemId(int position) {
        // Position doubles as id, which is enough only while items keep their positions.
        return position;
    }
}
