/*
 * A themed dialog with a title row, a content frame and OK and cancel buttons, all inflated from
 * one layout. The constructor inflates the layout, binds the views, applies day or night colors
 * and registers the dialog as its own show, dismiss and key listener. Callers then fill the title,
 * content and buttons through setters. Each event goes to the matching optional callback
 * interface, so button and title clicks reach callbacks only once their listener is set.
 */
package io.topstory.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.UIUtil;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;

public class BaseDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener,
		DialogInterface.OnShowListener, View.OnClickListener {

	private LinearLayout parentLayout;
	private TextView titleView;
	private ImageView titleButton;
	private LinearLayout bottomLayout;
	private Button okButton;
	private Button cancelButton;
	private View topDivider;
	private View bottomDivider;
	private View buttonDivider;
	private FrameLayout contentLayout;

	private String tag;

	/**
	 * Forwarding targets for dialog events. Each may be null; the event is then ignored, or left
	 * unhandled for keys.
	 */
	private DismissListener dismissListener;
	private KeyListener keyListener;
	private ShowListener showListener;

	private ButtonListener buttonListener;
	private TitleButtonListener titleButtonListener;

	public BaseDialog(Context context) {
		super(context, AppResources.style.BaseDialog);
		// The int overload is not overridden here, so it sets the whole base layout; the View
		// overload below fills only the content frame.
		setContentView(AppResources.layout.dialog_base);
		// Views must be bound before applyTheme and the setters run, since those use the fields
		// directly.
		bindViews();
		applyTheme(context);

		// The dialog listens to itself and forwards each event, so callers set the interfaces
		// instead of the platform listeners.
		setOnDismissListener(this);
		setOnKeyListener(this);
		setOnShowListener(this);
	}

	private void bindViews() {
		parentLayout = (LinearLayout) findViewById(AppResources.id.parent_layout);
		titleView = (TextView) findViewById(AppResources.id.title);
		titleButton = (ImageView) findViewById(AppResources.id.title_button);
		topDivider = findViewById(AppResources.id.top_divider);
		contentLayout = (FrameLayout) findViewById(AppResources.id.content_layout);
		bottomDivider = findViewById(AppResources.id.bottom_divider);
		bottomLayout = (LinearLayout) findViewById(AppResources.id.bottom_layout);
		okButton = (Button) findViewById(AppResources.id.dialog_base_ok);
		cancelButton = (Button) findViewById(AppResources.id.dialog_base_cancel);
		buttonDivider = findViewById(AppResources.id.button_divider);
	}

	/**
	 * Backgrounds and colors are resolved through NightModeUtils; only the title color is chosen
	 * here by an explicit night-mode check.
	 */
	private void applyTheme(Context context) {
		UIUtil.setBackgroundCompat(parentLayout,
				NightModeUtils.getDrawable2(context, AppResources.drawable.bg_base_dialog));
		if (!NightModeUtils.isNightMode()) {
			titleView
					.setTextColor(context.getResources()
							.getColor(AppResources.color.news_common_theme_color));
		} else {
			titleView.setTextColor(context.getResources().getColor(
					AppResources.color.news_tab_text_color_selected_night));
		}
		topDivider.setBackgroundColor(NightModeUtils.getColor2(context,
				AppResources.color.news_common_theme_color));
		bottomDivider.setBackgroundColor(NightModeUtils.getColor2(context,
				AppResources.color.news_common_divider_color));
		UIUtil.setBackgroundCompat(okButton,
				NightModeUtils.getDrawable2(context, AppResources.drawable.button_background));
		okButton.setTextColor(NightModeUtils.getColor2(context,
				AppResources.color.news_common_text_color));
		UIUtil.setBackgroundCompat(cancelButton,
				NightModeUtils.getDrawable2(context, AppResources.drawable.button_background));
		cancelButton.setTextColor(NightModeUtils.getColor2(context,
				AppResources.color.news_common_text_color));
		buttonDivider.setBackgroundColor(NightModeUtils.getColor2(context,
				AppResources.color.news_common_divider_color));
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Both setTitle overloads write to the layout's own title view, not to the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	public void setTitleIcon(Drawable titleIcon) {
		titleButton.setImageDrawable(titleIcon);
	}

	public void setBottomDividerVisibility(int visibility) {
		bottomDivider.setVisibility(visibility);
	}

	/**
	 * Replaces only the children of the content frame, keeping the title and buttons. It needs
	 * bindViews to have run, since contentLayout is set there.
	 */
	@Override
	public void setContentView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	public void setBottomLayoutVisibility(int visibility) {
		bottomLayout.setVisibility(visibility);
	}

	public void setOkButtonVisibility(int visibility) {
		okButton.setVisibility(visibility);
	}

	public void setOkButtonClickable(boolean flag) {
		okButton.setClickable(flag);
	}

	public void setOkButtonText(int textId) {
		okButton.setText(textId);
	}

	/**
	 * Takes a color resource id, resolved through NightModeUtils like the theme colors, not a
	 * color value.
	 */
	public void setOkButtonTextColor(int colorId) {
		okButton.setTextColor(NightModeUtils.getColor2(getContext(), colorId));
	}
	
	public void setCancelButtonVisibility(int visibility) {
		cancelButton.setVisibility(visibility);
	}

	public void setCancelButtonText(int textId) {
		cancelButton.setText(textId);
	}

	/**
	 * A null listener is ignored and the previous one kept. Click handling on both buttons starts
	 * only once a listener is given, so onClick never reaches a null buttonListener for them.
	 */
	public void setButtonListener(ButtonListener buttonListener) {
		if (buttonListener != null) {
			this.buttonListener = buttonListener;
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}
	}

	/**
	 * The title icon follows the same rule: null is ignored, and clicks are wired only once a
	 * listener is given.
	 */
	public void setTitleButtonListener(TitleButtonListener titleButtonListener) {
		if (titleButtonListener != null) {
			this.titleButtonListener = titleButtonListener;
			titleButton.setOnClickListener(this);
		}
	}
	
	/**
	 * Routes a click by the view that raised it; only views this dialog registered arrive here.
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(okButton)) {
			buttonListener.onPositiveClick();
		} else if (view.equals(cancelButton)) {
			buttonListener.onNegativeClick();
		} else if (view.equals(titleButton)) {
			titleButtonListener.onClick2();
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (showListener != null) {
			showListener.onShow(dialog);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	public void setKeyListener(KeyListener keyListener) {
		this.keyListener = keyListener;
	}

	/**
	 * Without a KeyListener this returns false, which lets the dialog's default key handling, such
	 * as back, go ahead.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyListener != null ? keyListener.onKey(dialog, keyCode, event) : false;
	}
}
