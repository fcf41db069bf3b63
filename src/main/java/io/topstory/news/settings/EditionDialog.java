/*
 * Shows the edition chooser in one of two modes, picked by whether an edition is already saved. On
 * the first run nothing is checked and the OK button stays disabled until a row is tapped. OK then
 * saves the choice, opens the guide or main screen, and finishes the hosting activity. Otherwise
 * the saved edition is checked, and tapping a different one saves it at once, tells the optional
 * listener and closes the dialog. Row positions map straight into the edition value array, so the
 * title and value arrays must share order and length.
 */
package io.topstory.news.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorsania.util.StringUtil;
import com.lorsania.util.UIUtil;
import com.news.matrix.AppContext;
import com.news.matrix.home.MainActivity;

import io.topstory.news.GuideActivity;
import io.topstory.news.dialog.ButtonListener;
import io.topstory.news.dialog.ItemClickListener;
import io.topstory.news.dialog.KeyListener;
import io.topstory.news.dialog.ListDialog;
import io.topstory.news.resources.AppResources;

import java.util.ArrayList;
import java.util.List;

public class EditionDialog implements ButtonListener, KeyListener, ItemClickListener {

    private Activity activity;
    private ListDialog dialog;
    private ChoiceAdapter adapter;
    /**
     * Shared with the adapter and rebuilt on each show, so the flags match the saved edition.
     */
    private final List<StringFlag> items = new ArrayList<StringFlag>();
    private boolean firstRun;
    private SettingChangeListener listener;
    /**
     * Set only by a first-run tap; read by onPositiveClick, which is reachable only after that tap
     * enables OK.
     */
    private int selectedIndex;
    private String savedEdition;
    private final String[] editionTitles;
    private final String[] editionValues;

    public EditionDialog() {
        Context context = AppContext.getInstance();
        this.editionTitles = getEditionTitles(context);
        this.editionValues = getEditionValues(context);
    }

    public static String[] getEditionTitles(Context context) {
        return context.getResources().getStringArray(AppResources.array.pref_edition_list_titles);
    }

    public static String[] getEditionValues(Context context) {
        return context.getResources().getStringArray(AppResources.array.pref_edition_list_values);
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, SettingChangeListener listener) {
        this.activity = activity;
        this.listener = listener;

        savedEdition = AppSettings.getInstance().getEdition();
        // An empty or missing saved edition selects the first-run flow.
        if (StringUtil.isEmpty(savedEdition)) {
            firstRun = true;

            items.clear();
            for (String edition : this.editionTitles) {
                items.add(new StringFlag(edition, false));
            }

            adapter = new ChoiceAdapter(activity, items);
            showChooseEditionDialog();
        } else {
            firstRun = false;

            items.clear();
            for (int i = 0; i < this.editionTitles.length; i++) {
                // Marks the row whose value equals the saved edition; if none matches, nothing is
                // checked.
                if (!StringUtil.isEqual(savedEdition, this.editionValues[i])) {
                    items.add(new StringFlag(this.editionTitles[i], false));
                } else {
                    items.add(new StringFlag(this.editionTitles[i], true));
                }
            }

            adapter = new ChoiceAdapter(activity, items);
            showEditionDialog();
        }
    }

    private void showChooseEditionDialog() {
        dialog = new ListDialog(activity);
        dialog.setButtonListener(this);
        dialog.setKeyListener(this);
        dialog.setItemClickListener(this);
        dialog.setAdapter(adapter);
        dialog.setTitle(AppResources.string.choose_edition);
        dialog.setOkButtonText(AppResources.string.button_ok);
        dialog.setOkButtonTextColor(AppResources.color.news_common_text_color3);
        // OK starts greyed out and unclickable; onItemClick enables it on the first tap.
        dialog.setOkButtonClickable(false);
        dialog.setCancelButtonVisibility(View.GONE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        UIUtil.showDialog(dialog);
    }

    private void showEditionDialog() {
        dialog = new ListDialog(activity);
        dialog.setButtonListener(this);
        dialog.setKeyListener(this);
        dialog.setItemClickListener(this);
        dialog.setAdapter(adapter);
        dialog.setTitle(AppResources.string.pref_title_edition);
        dialog.setOkButtonVisibility(View.GONE);
        dialog.setCancelButtonText(AppResources.string.button_cancel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        UIUtil.showDialog(dialog);
    }

    private void selectItem(int which) {
        // Leaves exactly one row checked. For example, which = 2 of 4 rows gives false, false,
        // true, false.
        for (int i = 0; i < items.size(); i++) {
            StringFlag item = items.get(i);
            if (i != which) {
                item.enabled = false;
            } else {
                item.enabled = true;
            }
        }
    }

    @Override
    public void onPositiveClick() {
        String edition = editionValues[selectedIndex];
        AppSettings.getInstance().setEdition(edition);
        UIUtil.dismissDialog(dialog);
        // Runs after the edition is stored, so the next screen starts with the new edition in
        // place.
        launchNextScreen();
    }

    @Override
    public void onNegativeClick() {
        UIUtil.dismissDialog(dialog);
    }

    private void launchNextScreen() {
        Intent intent = new Intent();
        // Carries the launching intent's data URI on to the next screen.
        intent.setData(activity.getIntent().getData());

        // The guide opens only when the resource flag allows it and GuideActivity reports it is
        // due; otherwise MainActivity opens.
        if (activity.getResources().getBoolean(AppResources.bool.enable_news_guide)
                && GuideActivity.shouldShowGuide(activity)) {
            intent.setClass(activity, GuideActivity.class);
        } else {
            intent.setClass(activity, MainActivity.class);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(AppResources.anim.right_in, AppResources.anim.left_out);
        // Finishing removes the chooser activity from the back stack once the transition is set.
        activity.finish();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on key release only, so the dialog is dismissed once per press. On the first run,
        // Back also finishes the activity, since no edition was chosen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                UIUtil.dismissDialog(this.dialog);
                if (firstRun) {
                    activity.finish();
                }
            }
        }

        // Returning false leaves the event unconsumed for the dialog's default handling.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
        adapter.notifyDataSetChanged();
        // The first run only records the choice; saving waits for OK.
        if (firstRun) {
            this.dialog.setOkButtonTextColor(AppResources.color.news_common_text_color);
            this.dialog.setOkButtonClickable(true);
            selectedIndex = position;
        } else {
            String newEdition = editionValues[position];
            // Tapping the edition that is already saved changes nothing and does not call the
            // listener.
            if (!StringUtil.isEqual(savedEdition, newEdition)) {
                AppSettings.getInstance().setEdition(newEdition);
                if (null != listener) {
                    listener.onValueChanged("edition");
                }
            }
            UIUtil.dismissDialog(dialog);
        }
    }

}
