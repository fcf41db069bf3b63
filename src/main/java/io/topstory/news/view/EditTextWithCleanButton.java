/*
 * A text field with a clear button: the inflated EditText gets a CleanButtonTextWatcher that
 * receives this view, and tapping the clear image empties the text. updateCleanVisibility shows
 * the clear button only while the text is non-empty, and applyTheme resolves the background and
 * clear icon through NightModeUtils.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.news.matrix.common.view.pulltorefresh.ActionListener;

import com.lorsania.util.UIUtil;

import io.topstory.news.resources.AppResources;
import io.topstory.news.nightmode.NightModeUtils;

public class EditTextWithCleanButton extends LinearLayout implements View.OnClickListener {

    ActionListener clearListener;
    private int backgroundRes = AppResources.drawable.edit_text_with_clean_button_bg;
    private EditText editText;
    private ImageView cleanButton;

    public EditTextWithCleanButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, AppResources.layout.edit_text_with_clean_button, this);
        editText = (EditText) findViewById(AppResources.id.edit_text);
        editText.addTextChangedListener(new CleanButtonTextWatcher(this));

        cleanButton = (ImageView) findViewById(AppResources.id.clean);
        cleanButton.setOnClickListener(this);

        // Sets the starting button state, since a text watcher only reacts to later edits.
        updateCleanVisibility();
        applyTheme();
    }

    final void updateCleanVisibility() {
        if (editText.getText().length() > 0) {
            cleanButton.setVisibility(View.VISIBLE);
        } else {
            cleanButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == cleanButton) {
            // Setting empty text fires the registered text watchers like any other edit.
            editText.setText("");
        }
    }

    public void applyTheme() {
        UIUtil.setBackgroundCompat(this, NightModeUtils.getDrawable2(getContext(), backgroundRes));
        cleanButton.setImageDrawable(NightModeUtils.getDrawable2(getContext(), AppResources.drawable.edit_clean));
    }
}
