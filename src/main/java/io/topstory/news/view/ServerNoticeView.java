/*
 * A banner that shows a server notice with an icon, a title, content text ending in a styled link,
 * and a close button. Construction inflates the layout into this view, applies fonts and theme
 * colors, and registers a ServerNoticeCheckCallback that holds this view with the
 * CheckStatusRequest singleton. updateTheme repaints every color and drawable and rebuilds the
 * content text, so the link color follows night mode too. The close button hides the banner and
 * reports the action through AnalyticsTracker.
 */
package io.topstory.news.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontStyle;
import io.topstory.news.checkstatus.CheckStatusRequest;
import io.topstory.news.nightmode.NightModeUtils;

public class ServerNoticeView extends RelativeLayout implements View.OnClickListener {

    private ImageView closeButton;
    private TextView contentView;
    private ImageView attentionIcon;
    private TextView titleView;

    public ServerNoticeView(Context context) {
        this(context, null);
    }

    public ServerNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below depend on those ids being present in server_notice_view.
        inflate(context, R.layout.server_notice_view, this);

        attentionIcon = (ImageView) findViewById(R.id.attention_icon);
        titleView = (TextView) findViewById(R.id.notice_title);
        contentView = (TextView) findViewById(R.id.notice_content);
        closeButton = (ImageView) findViewById(R.id.notice_close);

        FontHelper.applyFontStyle(context, titleView, FontStyle.ROBOTO_MEDIUM);
        FontHelper.applyFontStyle(context, contentView, FontStyle.ROBOTO_REGULAR);

        closeButton.setOnClickListener(this);
        // The views must be found before updateTheme, which dereferences all four of them.
        updateTheme();
        registerObserver();
    }

    public void updateTheme() {
        Context context = getContext();
        setBackgroundColor(NightModeUtils.getColor2(context, R.color.server_notice_bg_color));
        attentionIcon.setImageDrawable(NightModeUtils.getDrawable2(context, R.drawable.attention));
        // The close icon follows layout direction, with a separate drawable for right-to-left
        // contexts.
        closeButton.setImageDrawable(NightModeUtils.getDrawable2(context, LayoutDirection.isContextRtl(context) ? R.drawable.server_notice_close_rtl
                : R.drawable.server_notice_close));
        titleView.setTextColor(NightModeUtils.getColor2(context, R.color.server_notice_title_color));
        contentView.setTextColor(NightModeUtils.getColor2(context, R.color.server_notice_content_color));
        // The whole spanned text is rebuilt here because the link color is fixed into a
        // ForegroundColorSpan when it is created.
        setupContent();
    }

    // Appends the link text to the notice content and styles it as a clickable link.
    private void setupContent() {
        String link = getResources().getString(R.string.server_notice_link);
        // The link is appended after two spaces, so it is always the last link.length()
        // characters; for example, 20 content characters and a 5-character link give a length of
        // 27, start 22 and end 27.
        String text = getResources().getString(R.string.server_notice_content) + "  " + link;
        Spannable sp = new SpannableString(text);
        int end = sp.length();
        int start = end - link.length();
        int fontSize = getResources().getDimensionPixelSize(R.dimen.server_notice_link_text_size);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(fontSize);
        // All four spans cover the same link range; INCLUSIVE_INCLUSIVE means any text later
        // inserted at either edge of the range would take the same style.
        sp.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        UnderlineSpan underlineSpan = new UnderlineSpan();
        sp.setSpan(underlineSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ServerNoticeLinkSpan clickableSpan = new ServerNoticeLinkSpan(this, link);
        sp.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(NightModeUtils.getColor2(getContext(), R.color.server_notice_link_color));
        sp.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        contentView.setText(sp);
        // Without LinkMovementMethod, a TextView does not deliver taps to clickable span ranges.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // The id check limits the action to the close button, although this listener is only set
        // on that button here.
        if (v.getId() == R.id.notice_close) {
            setVisibility(View.GONE);
            // The close action is recorded through trackError with the label "close" and a null
            // second argument.
            AnalyticsTracker.trackError("close", null);
        }
    }

    private void registerObserver() {
        // Runs once per construction, and each registration hands the singleton a callback that
        // holds this view.
        CheckStatusRequest.getInstance().checkStatus(new ServerNoticeCheckCallback(this));
    }

}
