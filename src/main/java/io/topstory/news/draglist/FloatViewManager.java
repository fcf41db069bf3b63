package io.topstory.news.draglist;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 以列表项的位图拷贝作为拖动浮层的实现
 *
 */
@SuppressWarnings("WeakerAccess")
public class FloatViewManager implements FloatViewCallback {

	private ImageView floatView;
	private Bitmap floatBitmap;

	private ListView listView;

	private int backgroundColor = Color.BLACK;

	public FloatViewManager(ListView lv) {
		listView = lv;
	}

	/**
	 * This simple implementation creates a bitmap copy of the list item.
	 */
	@Override
	public View createFloatView(int position) {
		// The child index is the adapter position shifted by header views and by the first visible
		// row, so only on-screen rows can be copied; e.g. position 5 with 1 header and first
		// visible 3 gives child 3.
		View v = listView.getChildAt(position + listView.getHeaderViewsCount()
                - listView.getFirstVisiblePosition());

		// A row scrolled off screen has no child view, so no float view is created.
		if (v == null) {
			return null;
		}

		// Clearing the pressed state keeps the highlight out of the captured bitmap.
		v.setPressed(false);

		v.setDrawingCacheEnabled(true);
		// Create a copy of the drawing cache so that it does not get recycled
		// by the framework when the list tries to clean up memory
		floatBitmap = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);

		// One ImageView is reused across drags; only its bitmap and size change.
		if (floatView == null) {
			floatView = new ImageView(listView.getContext());
		}
		floatView.setBackgroundColor(backgroundColor);
		floatView.setPadding(0, 0, 0, 0);
		floatView.setImageBitmap(floatBitmap);
		floatView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v
				.getHeight()));

		return floatView;
	}

	/**
	 * Clears the floating view and recycles its bitmap.
	 */
	@Override
	public void onDestroyFloatView(View floatView) {
		((ImageView) floatView).setImageDrawable(null);

		// Recycling assumes a bitmap from createFloatView; a second call without a new float view
		// would hit a null field.
		floatBitmap.recycle();
		floatBitmap = null;
	}

	/**
	 * Set the background color of the floating view
	 */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}
	
	@Override
	public void onMove(View mFloatView, Point mCurrFloatViewTop, Point mCurrFloatViewBottom) {
		//do nothing
	}
}
