/*
 * Lets the user file a bug report: initViews sets the layout, stores the title bar, inputs and
 * buttons in fields, then applyTheme colours them, so applyTheme must run after those fields are
 * assigned. The back icon, the hardware back key and a successful submit all end in closeActivity.
 * submitReport sends nothing itself; it writes the optional email, the locale and the network type
 * through Logger, then passes the message to Logger.logException wrapped in a new Exception.
 */
package io.topstory.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsania.util.NetworkUtils;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.Logger;
import io.topstory.news.util.NewsUtil;

public class BugReportActivity extends BaseActionBarActivity implements
        OnClickListener {

    private View titleBar;
    private TextView titleView;
    private ImageView backButton;

    private EditText messageInput;
    private EditText emailInput;

    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // The layout is set here rather than in onCreate, so every findViewById below depends on
        // this line running first.
        setContentView(R.layout.activity_bug_report);
        titleBar = findViewById(R.id.title_bar);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.bug_report);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        messageInput = (EditText) findViewById(R.id.message);
        emailInput = (EditText) findViewById(R.id.email);

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        applyTheme();
    }

    private void applyTheme() {
        titleBar.setBackgroundColor(NightModeUtils.getColor2(this,
                R.color.news_common_theme_color));

        NewsUtil.applyDefaultFont(this, titleView);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextColor(NightModeUtils.getColor2(this,
                R.color.news_common_text_color5));

        findViewById(R.id.root).setBackgroundColor(
                NightModeUtils.getColor2(this, R.color.news_common_background_color));

        int divider = NightModeUtils.getColor2(this, R.color.news_common_divider_color);
        findViewById(R.id.divider).setBackgroundColor(divider);
        findViewById(R.id.divider1).setBackgroundColor(divider);
        findViewById(R.id.divider2).setBackgroundColor(divider);

        // Uses resolveResId rather than a colour lookup, so the night mode variant of the back
        // drawable is chosen by resource id.
        backButton.setImageResource(NightModeUtils
                .resolveResId(R.drawable.back_white));

        messageInput.setTextColor(NightModeUtils.getColor2(this,
                R.color.news_common_text_color));
        messageInput.setHintTextColor(NightModeUtils.getColor2(this,
                R.color.news_common_text_color2));
        emailInput.setTextColor(NightModeUtils.getColor2(this,
                R.color.news_common_text_color));
        emailInput.setHintTextColor(NightModeUtils.getColor2(this,
                R.color.news_common_text_color2));
        submitButton.setTextColor(NightModeUtils.getColor2(this, R.color.news_toolbar_title_text_color));

        submitButton.setBackgroundDrawable(NightModeUtils.getDrawable2(this, R.drawable.theme_button_background));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true so the default back handling does not also run; other keys go to the
        // superclass.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void closeActivity() {
        finish();
        // Unlike the About screen, this exit also animates the screen underneath with left_in.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            closeActivity();
        } else if (id == R.id.submit) {
            submitReport();
        }
    }

    private void submitReport() {
        String message = messageInput.getText().toString();
        // TextUtils.isEmpty covers null and "" only, so a message of spaces still goes through.
        if (TextUtils.isEmpty(message)) {
            messageInput.requestFocus();
            // The error is shown on the focused field and the activity stays open for another
            // attempt.
            messageInput.setError(getString(R.string.bug_report_empty_message));
        } else {
            String email = emailInput.getText().toString();
            // The email is optional and is logged only when non-empty; it is never checked for a
            // valid format.
            if (!TextUtils.isEmpty(email)) {
                Logger.log("user: %s", email);
            }
            Logger.log("locale: %s", NewsUtil.getLocale().toString());
            Logger.log("networkType: %s", NetworkUtils.getNetworkType(this));
            // The exception carries the user's text as its message; it is created only so that
            // Logger.logException can record it, and it is never thrown.
            Logger.logException(new Exception(message));
            closeActivity();
        }
    }
}
