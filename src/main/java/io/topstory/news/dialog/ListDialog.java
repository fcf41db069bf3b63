/*
 * A BaseDialog whose content is a single-choice ListView, themed with a 1 dp divider and a
 * selector. Item clicks are forwarded to an ItemClickListener.
 */
package io.topstory.news.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorsania.util.DisplayManager;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;

public class ListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

	private ListView listView;
	private ItemClickListener itemClickListener;
	
	public ListDialog(Context context) {
		super(context);
		// bindViews and applyTheme are private both here and in BaseDialog, so this calls
		// ListDialog's own pair after the base constructor has built the frame.
		bindViews();
		applyTheme(context);
	}

	private void bindViews() {
		listView = new ListView(getContext());
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// This goes through BaseDialog's override, so the list replaces only the content frame.
		setContentView(listView);
	}
	
	private void applyTheme(Context context) {
		listView.setDivider(new ColorDrawable(NightModeUtils.getColor2(context, AppResources.color.news_common_divider_color)));
		listView.setDividerHeight(DisplayManager.dipToPixel(1));
		listView.setSelector(NightModeUtils.getDrawable2(context, AppResources.drawable.button_background));
		listView.requestLayout();
	}
	
	public void setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * A null listener is ignored. The list reports clicks only once a listener is set, so
	 * onItemClick always has one.
	 */
	public void setItemClickListener(ItemClickListener itemClickListener) {
		if (itemClickListener != null) {
			this.itemClickListener = itemClickListener;
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemClickListener.onItemClick(parent, view, position, id);
	}
}
