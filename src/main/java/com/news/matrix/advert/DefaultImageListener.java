/*
 * Reacts to an ad image bitmap being set: it applies the night-mode alpha to the new drawable and
 * clears the default_image placeholder background found under the image view's parent.
 * AdvertManager creates one instance, and all AdvertViews share it.
 */
package com.news.matrix.advert;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

class DefaultImageListener implements AdvertImageListener {
    final AdvertManager manager;

    DefaultImageListener(AdvertManager am) {
        manager = am;
    }

    @Override
    public void onImageSet(ImageView imageView) {
        if (imageView != null) {
            NightModeUtils.applyDrawableAlpha(imageView.getDrawable());
            // The lookup searches the parent's subtree, so default_image must be a sibling or a
            // descendant of that parent.
            ViewGroup parent = (ViewGroup) imageView.getParent();
            UIUtil.setBackgroundCompat(parent.findViewById(R.id.default_image), (Drawable) null);
        }
    }
}
