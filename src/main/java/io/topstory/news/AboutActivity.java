/*
 * Shows the About screen: initViews, run once from onCreate after the layout is set, colours each
 * view through NightModeUtils, fills in the version text and a tappable mail address, and
 * registers this activity as click listener for the back icon, logo and the two link texts.
 * onClick routes those views to closing the screen, opening a link URL in a viewer, or recording
 * logo taps in the clickTimes window.
 */
package io.topstory.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.UIUtil;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.NewsUtil;

public class AboutActivity extends BaseActionBarActivity implements
		OnClickListener {
	// logo点击次数
	private long[] clickTimes = new long[5];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		// Must follow setContentView, since every findViewById in initViews looks up views of that
		// layout.
		initViews();
	}

	private void initViews() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageDrawable(LayoutDirection.mirrorDrawable(
				NightModeUtils.getDrawable2(this, R.drawable.back_white), true));
		back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		NewsUtil.applyDefaultFont(this, title);
		title.setText(R.string.pref_title_about);
		title.setTypeface(title.getTypeface(), Typeface.BOLD);
		title.setTextColor(NightModeUtils.getColor2(this,
				R.color.news_common_text_color5));
		findViewById(R.id.root).setBackgroundColor(
				NightModeUtils.getColor2(this,
						R.color.news_common_background_color2));

		findViewById(R.id.title_bar).setBackgroundColor(
				NightModeUtils.getColor2(this, R.color.news_common_theme_color));
		findViewById(R.id.divider).setBackgroundColor(
				NightModeUtils.getColor2(this, R.color.news_common_divider_color));

		ImageView appLogo = (ImageView) findViewById(R.id.app_logo);
		// Only a requested landscape orientation halves the logo's width and height in its layout
		// params; any other requested orientation keeps the layout's size.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			appLogo.getLayoutParams().height /= 2;
			appLogo.getLayoutParams().width /= 2;
			appLogo.invalidate();
		}
		UIUtil.setBackgroundCompat(appLogo, NightModeUtils.getDrawable2(this,
				R.drawable.about_logo));
		appLogo.setOnClickListener(this);

		TextView appname = (TextView) findViewById(R.id.about_app);
		appname.setTextColor(NightModeUtils.getColor2(this,
				R.color.news_common_text_color2));

		TextView slogan = (TextView) findViewById(R.id.about_slogan);
		slogan.setTextColor(NightModeUtils.getColor2(this,
				R.color.news_common_text_color3));

		TextView appVersion = (TextView) findViewById(R.id.app_version);
		appVersion.setText(getString(R.string.app_version, AppInfo.getInstance()
				.getVersionName()));
		appVersion.setTextColor(NightModeUtils.getColor2(this,
				R.color.news_common_text_color3));

		int tipsColor = NightModeUtils.getColor2(this,
				R.color.common_theme_color_tips);
		TextView linkTxt = (TextView) findViewById(R.id.about_website);
		linkTxt.setTextColor(tipsColor);
		linkTxt.setOnClickListener(this);

		linkTxt = (TextView) findViewById(R.id.about_social_network);
		linkTxt.setTextColor(tipsColor);
		linkTxt.setOnClickListener(this);
		findViewById(R.id.vertical_divider).setBackgroundColor(
				NightModeUtils.getColor2(this,
						R.color.news_common_divider_color));

		// 是否展示社交网络
		if (!getResources().getBoolean(R.bool.enable_social_network_in_aboutacitvity)) {
			// Hiding the container removes the social network link and the vertical divider set up
			// just above it.
			findViewById(R.id.about_social_container).setVisibility(View.GONE);
		}

		TextView copyright = (TextView) findViewById(R.id.about_copyright);
		copyright.setTextColor(NightModeUtils.getColor2(this,
				R.color.news_common_text_color3));
		String mail = getString(R.string.contact_email);
		String text = getString(R.string.about_contact, mail);
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		spannable.setSpan(new MailtoSpan(this, mail, tipsColor),
				text.length() - mail.length(), text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		copyright.setText(spannable);
		// Without LinkMovementMethod the TextView would not pass taps to the MailtoSpan.
		copyright.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks from any other view fall through every branch and do nothing.
		if (id == R.id.back) {
			finish();
			// Passing 0 gives no enter animation to the screen underneath, while this one leaves
			// with right_out, the same pair used by onBackPressed.
			overridePendingTransition(0, R.anim.right_out);
		} else if (id == R.id.about_website) {
			openUrl(getString(R.string.about_website_link));
		} else if (id == R.id.about_social_network) {
			openUrl(getString(R.string.about_social_network_link));
		} else if (id == R.id.app_logo) {
			handleLogoClick();
		}
	}

	private void openUrl(String url) {
		// ACTION_VIEW with the parsed URI lets the system choose which installed app shows the
		// link.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.right_out);
	}

	private void handleLogoClick() {
		// A null window means five quick taps were already seen, so further taps are dropped.
		if (clickTimes == null) {
			return;
		}

		// 记录最近5次点击时间，500毫秒内连点5次后不再记录
		System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
		long current = SystemClock.uptimeMillis();
		clickTimes[clickTimes.length - 1] = current;
		// With taps at 1000, 1100, 1200, 1300 and 1400 ms, index 0 is 1000, which is not below
		// 1400 - 500 = 900, so the window is cleared; the initial zeros keep this from triggering
		// until five real taps exist.
		if (clickTimes[0] < current - 500) {
			return;
		} else {
			clickTimes = null;
		}
	}
}
