/*
 * Runs the app's start as a single JUnit test that prints what it sees and makes no assertions.
 * start loads the manifest's launcher activity. It then lets nextScreen act on the current screen
 * and builds whatever activity that screen started, repeating until a screen starts none. Every
 * step idles the main looper, so posted work runs before the next screen is looked at. waitForNews
 * then alternates idling with real-time sleeps. Last, the final screen's decor view is walked for
 * its texts and drawn into a PNG in the directory that buildDir finds.
 */
package com.news.matrix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.news.matrix.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import stubserver.NewsServer;

/**
 * The program's start under Robolectric, its host: starts the server stand-in in-process, builds
 * the manifest's launcher activity and follows the first run (edition choice, guide) to the home
 * screen, lets the main looper run until the first tab shows its news, then prints the texts on
 * the screen and saves a PNG of it. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    /**
     * Matched against pref_edition_list_values; if nothing matches, the first value is chosen.
     */
    private static final String EDITION = "en_US";

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in: " + NewsServer.ensureStarted());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the launcher class cannot be loaded, the test ends early and still passes.
        if (intent == null || !inBuild(intent.getComponent().getClassName())) {
            System.out.println("The manifest's launcher activity is not in the build yet.");
            return;
        }
        // Follows the screens the launcher opens: the edition choice, the guide, then the home.
        Activity activity = build(intent);
        // getNextStartedActivity takes each started intent off the list, so each screen is built
        // once. The loop ends when the current screen starts nothing more.
        for (Intent next = nextScreen(activity); next != null; next = nextScreen(activity)) {
            activity = build(next);
        }

        // A timeout is only reported; the texts and the screenshot are still taken.
        if (!waitForNews(activity)) {
            System.out.println("No news arrived within 15 s.");
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("Texts on " + activity.getClass().getName() + ":");
        printTexts(decor);
        File png = new File(buildDir(), "start-screen.png");
        saveScreen(decor, png);
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    /**
     * Class.forName also initializes the class, so its static initializers run here.
     */
    private static boolean inBuild(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Answers the edition choice or leaves the guide when the screen shows one; null when it stays. */
    private static Intent nextScreen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // isShowing passes over a latest dialog that is no longer on screen.
        if (dialog != null && dialog.isShowing()) {
            chooseEdition(activity, dialog);
        } else if (activity.findViewById(R.id.view_pager) instanceof ViewPager
                && activity.findViewById(R.id.enter) != null) {
            enterFromGuide((ViewPager) activity.findViewById(R.id.view_pager));
        }
        // Null when nothing on this screen started an activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity build(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("Screen: " + name);
        Class<? extends Activity> screen = Class.forName(name).asSubclass(Activity.class);
        // setup() takes the activity from create through resume until it is visible.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void chooseEdition(Activity activity, Dialog dialog) {
        String[] values = activity.getResources().getStringArray(R.array.pref_edition_list_values);
        int index = 0;
        // There is no break, so when a value appears twice the last match wins.
        for (int i = 0; i < values.length; i++) {
            if (EDITION.equals(values[i])) {
                index = i;
            }
        }
        System.out.println("Edition choice shown; choosing " + values[index]);
        ListView list = findListView(dialog.getWindow().getDecorView());
        // getView builds a fresh row for the click, which passes the index as both the position
        // and the id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        dialog.findViewById(R.id.dialog_base_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void enterFromGuide(ViewPager pages) {
        // The index of the last page: a guide with 5 pages gives 4.
        int last = pages.getAdapter().getCount() - 1;
        System.out.println("Guide shown with " + (last + 1) + " pages; entering from the last");
        pages.setCurrentItem(last);
        ShadowLooper.idleMainLooper();
        // Searches only the pager's current children and clicks the first visible enter view it
        // finds.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.enter);
            if (enter != null && enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
                return;
            }
        }
    }

    /** Runs the main looper until a list on the screen holds items, then a little longer for images. */
    private static boolean waitForNews(Activity activity) throws InterruptedException {
        // The loop ends at whichever comes first: the 15 s deadline, or 1.5 s after a list first
        // shows items. If items are first seen at 4 s, the loop ends at 5.5 s. If they are never
        // seen, it runs the full 15 s and returns false.
        long end = System.currentTimeMillis() + 15000;
        long settled = Long.MAX_VALUE;
        while (System.currentTimeMillis() < Math.min(end, settled)) {
            ShadowLooper.idleMainLooper();
            // settled is set only once, so later checks cannot push it back.
            if (settled == Long.MAX_VALUE && hasItems(activity.getWindow().getDecorView())) {
                settled = System.currentTimeMillis() + 1500;
            }
            // The real-time sleep lets other threads make progress between idles.
            Thread.sleep(20);
        }
        // Delivers whatever those threads posted during the last sleep.
        ShadowLooper.idleMainLooper();
        return settled != Long.MAX_VALUE;
    }

    private static boolean hasItems(View view) {
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // Header and footer rows do not count: only the wrapped list's own items.
            if (adapter instanceof WrapperListAdapter) {
                adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
            }
            // A list without an adapter counts as empty.
            return adapter != null && adapter.getCount() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasItems(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // A view that is hidden or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped and line breaks are flattened, so each text prints on one
            // line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void saveScreen(View decor, File file) throws Exception {
        // The decor must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates the build directory path if it does not exist yet.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed in finally, so a failed compress does not leave it open.
            out.close();
        }
    }

    /** The build directory, from the test configuration Maven filters into the test resources. */
    private static File buildDir() throws Exception {
        Properties config = new Properties();
        InputStream in = StartProgram.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties");
        try {
            config.load(in);
        } finally {
            in.close();
        }
        // The parent directory of the file named by android_resource_apk.
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }

    /** The first ListView in a view tree, as a dialog's list; null without one. */
    public static ListView findListView(View view) {
        // Searches depth-first in child order, checking the view itself first, so the first
        // ListView found wins.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
