/*
 * Screen for reporting a news item: the user picks a reason from a list, can add a comment, and
 * submits. The intent supplies the news id, feature code, entry, and the tab and source the item
 * came from. These values set the report type and channel extra, which are sent with the reason
 * through ReportRequestWrapper. Picking the last reason shows the comment box and keyboard, and
 * submit is then enabled only while the trimmed comment is non-empty; any other reason enables it
 * at once. Every submit shows a success or failure toast and closes the screen. The keyboard
 * follows the comment box across pause, resume and scrolls back toward the top.
 */
package io.topstory.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.Log;
import com.lorsania.util.NetworkUtils;
import com.lorsania.util.UIUtil;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.PageType;
import io.topstory.news.data.Tab;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.report.ReportRequestWrapper;
import io.topstory.news.report.data.ReportData;
import io.topstory.news.subscription.data.BaseSource;
import io.topstory.news.view.ObservableScrollView;
import io.topstory.news.view.ScrollChangedListener;

/**
 * Report.
 */
public class ReportActivity extends BaseActionBarActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ScrollChangedListener {
    private static final String TAG = "ReportActivity";

    private TextView submitView;
    private EditText commentEdit;
    private ReportReasonAdapter adapter;
    private InputMethodManager inputMethodManager;
    private BaseSource source;

    /**
     * Defaults to 0 when the intent has no id, which submitReport rejects because it requires a
     * value above 0.
     */
    private long newsId;
    /**
     * Page type code from the intent, defaulting to PageType.INVALID's code; it is sent unchanged
     * in ReportData.
     */
    private int feature;
    private Tab newsTabInfo;
    /**
     * Entry code from the intent, 0 when absent; it is attached to the report.
     */
    private int entry;

    ObservableScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initViews();
    }

    /**
     * Reads the intent data and input manager before building views, then records one "show"
     * analytics event per creation.
     */
    private void initViews() {
        readIntent();
        initTitleBar();
        initContent();
        trackShow();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // With no intent, every field keeps its zero or null default, so a later submit fails the
        // newsId check.
        if (intent != null) {
            newsId = intent.getLongExtra("newsId", 0);
            newsTabInfo = (Tab) intent.getSerializableExtra("newsTabInfo");
            feature = intent.getIntExtra("feature", PageType.INVALID.getCode());
            entry = intent.getIntExtra("entry", 0);
            source = intent.getParcelableExtra("source");
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.title_bar);
        titleBarView.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_background_color8));

        ImageView backImageView = (ImageView) findViewById(R.id.back);
        backImageView.setImageDrawable(LayoutDirection.mirrorDrawable(
                NightModeUtils.getDrawable2(this, R.drawable.back_gray), true));
        backImageView.setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        titleTextView.setTextColor(NightModeUtils.getColor2(this, R.color.report_title_color));

        submitView = (TextView) findViewById(R.id.submit);
        // Runs before any reason is picked, so the color matches whatever enabled state the layout
        // gives the button.
        updateSubmitTextColor();
        UIUtil.setBackgroundCompat(submitView, NightModeUtils.getDrawable2(this, R.drawable.report_submit_button_drawable));
        submitView.setOnClickListener(this);

        View dividerView = findViewById(R.id.divider_top);
        dividerView.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_divider_color));
    }

    private void updateSubmitTextColor() {
        int color = submitView.isEnabled() ?
                R.color.report_submit_normal_text_color : R.color.report_submit_disable_text_color;
        submitView.setTextColor(NightModeUtils.getColor2(this, color));
    }

    private void initContent() {
        View rootView = findViewById(R.id.root);
        rootView.setBackgroundColor(NightModeUtils.getColor2(this, R.color.report_background));

        TextView descriptionText = (TextView) findViewById(R.id.description);
        descriptionText.setTextColor(NightModeUtils.getColor2(this, R.color.news_common_black_text_color1));

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        scrollView.setScrollListener(this);

        commentEdit = (EditText) findViewById(R.id.custom_comment);
        commentEdit.setTextColor(
                NightModeUtils.getColor2(this, R.color.comment_edit_dialog_input_text_color));
        commentEdit.setBackgroundDrawable(
                NightModeUtils.getDrawable2(this, R.drawable.comment_edit_dialog_input_bg));
        commentEdit.addTextChangedListener(this);
        commentEdit.setOnTouchListener(new ReportTouchListener(this));

        adapter = new ReportReasonAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void trackShow(){
        AnalyticsTracker.trackReport("show", null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            closeActivity();
        } else if (id == R.id.submit) {
            submitReport();
        }
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void submitReport() {
        int tipId = R.string.report_failed;
        // The failure toast is the default; it becomes success only when a reason is selected, the
        // news id is positive and the network is connected.
        ReportOption reason = adapter.getSelectedReason();
        if (null != reason && newsId > 0) {
            if(!NetworkUtils.isNetworkConnected(this)) {
                Log.w(TAG, "submit failed, network is not connected now.");
            } else {
                sendReport(reason.getReasonId());
                // The analytics label is "recommend" only for a tab with id 0. The value joins the
                // reason key and news id, so key K with id 42 gives "K_42".
                AnalyticsTracker.trackReport(
                        (null != newsTabInfo && newsTabInfo.id == 0) ?
                                "recommend" :
                                "unrecommend",
                        reason.getReasonKey() + "_" + newsId);
                tipId = R.string.report_success;
            }
        } else {
            Log.w(TAG, "submit failed, mNewsId:%d, reason:%s", newsId, reason);
        }
        UIUtil.showToast(this, tipId);
        // The screen closes after every submit attempt, including failed ones.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void sendReport(int reason) {
        int type = getReportType();
        ReportData reportData = new ReportData(newsId, feature, reason, type);
        reportData.setSource(source);
        reportData.setEntry(entry);
        // Comment text is sent only while the box is shown, which onItemClick allows for the last
        // reason alone.
        if (commentEdit.getVisibility() == View.VISIBLE) {
            reportData.setReasonExtra(commentEdit.getText().toString());
        }
        // The channel read back from ReportData selects the extra; codes 2 and 3 match the tab and
        // source cases of getReportType.
        String extra = getReportExtra(reportData.getChannel());
        reportData.setChannelExtra(extra);
        ReportRequestWrapper.getInstance().report(reportData, new ReportCallback(this));
    }

    // report type: 1 recommend tab, 2 other tab, 3 source, 4 none of these
    private int getReportType() {
        // A source with an id above 0 takes priority over any tab. Examples: source id 5 plus tab
        // id 0 gives 3; no source with tab id 0 gives 1; tab id 7 gives 2; neither gives 4.
        int type = 4;
        if (null != source && source.getSourceId() > 0) {
            type = 3;
        } else if (null != newsTabInfo) {
            type = (newsTabInfo.id == 0) ? 1 : 2;
        }
        return type;
    }

    private String getReportExtra(int type) {
        // Stays empty for the recommend-tab and none cases. Examples: tab id 7 gives "7"; a source
        // with id 5 and source type T gives "5-T".
        String extra = "";
        if (type == 2) {
            extra = String.valueOf(newsTabInfo.id);
        } else if (type == 3) {
            extra = source.getSourceId() + "-" + source.getSrcType();
        }
        return extra;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the adapter's range.
        if (position >= 0 && position < adapter.getCount()) {
            // Only the last reason shows the comment box. For example, with 5 reasons, position 4
            // shows it and raises the keyboard, while positions 0 to 3 hide both.
            int visibility = (position == adapter.getCount() - 1) ? View.VISIBLE : View.GONE;
            commentEdit.setVisibility(visibility);
            toggleKeyboard(visibility == View.VISIBLE);

            adapter.setSelectedIndex(position);
            // Submit is enabled at once for any other reason. For the last one it is enabled only
            // when the trimmed comment is non-empty, and afterTextChanged keeps it in step while
            // typing.
            submitView.setEnabled(visibility == View.GONE
                    || !TextUtils.isEmpty(commentEdit.getText().toString().trim()));
            updateSubmitTextColor();
        }
    }

    private void toggleKeyboard(boolean show) {
        if (!show) {
            // Hiding is skipped when the input method reports no active view.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            }
        } else {
            commentEdit.requestFocus();
            commentEdit.requestFocusFromTouch();
            // Focus is taken first so the forced keyboard attaches to the comment box, and
            // ReportScrollTask is scheduled 300 ms later.
            inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
            UIUtil.runDelayed(new ReportScrollTask(this), 300);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty and disables submit. The enable branch acts only
        // when the button was off, so the color is not reset on every keystroke.
        String content = s.toString().trim();
        if (content.length() <= 0) {
            submitView.setEnabled(false);
            updateSubmitTextColor();
        } else if (!submitView.isEnabled()) {
            submitView.setEnabled(true);
            updateSubmitTextColor();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden when leaving the screen and shown again in onResume if the
        // comment box is still visible.
        toggleKeyboard(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toggleKeyboard(commentEdit.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy){
        // Content moving back toward the top by more than 10 px hides the keyboard. For example,
        // oldy 120 to y 100 is a move of 20 and hides it; a 5 px move or any downward scroll does
        // not.
        if((oldy - y) > 10 && commentEdit.getVisibility() == View.VISIBLE){
            toggleKeyboard(false);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }
}
