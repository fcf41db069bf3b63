/*
 * List adapter for single-choice dialogs: each row shows a StringFlag's label, with a radio button
 * checked when its flag is enabled. It holds the caller's list itself, so the owning dialog flips
 * the flags and then calls notifyDataSetChanged to redraw. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;

import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {

    private final int padding;

    protected Context context;
    protected List<StringFlag> items;

    public ChoiceAdapter(Context context, List<StringFlag> items) {
        this.context = context;
        this.items = items;
        // Resolved once here, then passed as the radio's third padding argument on every bind.
        padding = this.context.getResources().getDimensionPixelSize(AppResources.dimen.radio_button_padding_right);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public StringFlag getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Only a newly inflated row looks up its children; recycled rows reuse the cached holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater
                    .from(context)
                    .inflate(AppResources.layout.news_edition_item, null);
            viewHolder.text = (TextView) convertView.findViewById(AppResources.id.edition);
            viewHolder.radio = (RadioButton) convertView.findViewById(AppResources.id.chosen_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StringFlag item = getItemAt(position);
        viewHolder.text.setText(item.label);
        // The color and drawable are fetched on every bind, so rows follow the current night-mode
        // state.
        viewHolder.text.setTextColor(NightModeUtils.getColor2(context, AppResources.color.news_common_text_color));
        viewHolder.radio.setChecked(item.enabled);
        viewHolder.radio.setButtonDrawable(NightModeUtils.getDrawable2(context, AppResources.drawable.edition_choose_radio_button));
        LayoutDirection.setPaddingCompat(viewHolder.radio, 0, 0, padding, 0);
        return convertView;
    }

}
