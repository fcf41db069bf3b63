/*
 * Base for top-level fragments, with an empty onVisible hook.
 */
package io.topstory.news;

import android.support.v4.app.Fragment;

/**
 * 一级fragment的base类
 */
public class BaseMainFragment extends Fragment {
    public void onVisible(){

    }
}
