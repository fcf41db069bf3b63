/*
 * ChoiceAdapter variant that draws each row's label at its own text size, picked by row position,
 * so each zoom choice previews itself.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.topstory.news.resources.AppResources;

import java.util.List;

public class TextZoomAdapter extends ChoiceAdapter {

	public TextZoomAdapter(Context context, List<StringFlag> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		// Position 1, and any position above 4, keep the medium size. Positions 0, 2, 3 and 4 map
		// to small, large, extra large and super large.
		int resId = AppResources.dimen.text_zoom_medium_text_size;
		switch (position) {
		case 0:
			resId = AppResources.dimen.text_zoom_small_text_size;
			break;
		case 2:
			resId = AppResources.dimen.text_zoom_large_text_size;
			break;
		case 3:
			resId = AppResources.dimen.text_zoom_extra_large_text_size;
			break;
		case 4:
			resId = AppResources.dimen.text_zoom_super_large_text_size;
			break;
		default:
			break;
		}
		
		TextView text = (TextView) view.findViewById(AppResources.id.edition);
		// The dimension is already in pixels, so the PX unit avoids scaling it again.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				context.getResources().getDimensionPixelSize(resId));
		return view;
	}

}
