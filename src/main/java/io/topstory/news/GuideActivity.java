/*
 * Shows the first-run guide as swipeable pages, one for each entry in the guide image array, with
 * a row of indicator dots and an enter button on the last page. initGuide builds the indicators
 * first, because that step reads the image array and sets pageCount, which initPages needs. Once
 * set up, the guide is marked shown in preferences, and goToMain forwards the launching intent to
 * MainActivity and closes this screen. In right-to-left layouts the pages are stored in reverse,
 * and updateIndicator maps pager positions back.
 */
package io.topstory.news;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.EditorApplier;
import com.lorsania.util.LayoutDirection;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.home.MainActivity;

import io.topstory.news.resources.AppResources;
import io.topstory.news.util.NewsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuideActivity extends BaseActionBarActivity {
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private ImageView[] indicators;
    private TypedArray guideImages;
    private int pageCount;
    private int currentPage;

    private View.OnClickListener enterClickListener = new GuideButtonListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_guide);

        initGuide();
    }

    @Override
    public boolean allowSwipeBack() {
        return true;
    }

    public static boolean shouldShowGuide(Context context) {
        // Defaults to true, so the guide shows until markGuideShown writes false under the same
        // key.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_guide_2_11_0", true);
    }

    public static void markGuideShown(Context context) {
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_guide_2_11_0", false));
    }

    private void initGuide() {
        initIndicators();
        initPages();
        // Runs even when initPages has already gone to the main screen, so the flag is written
        // false in that case too.
        markGuideShown(this);
    }

    private void initPages() {
        viewPager = (ViewPager) findViewById(AppResources.id.view_pager);

        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> pages = new ArrayList<>(pageCount);
        String[] strings = getResources().getStringArray(AppResources.array.guide_strings);
        // The text and image arrays must be the same length; on a mismatch, or when there are no
        // strings, the guide is skipped.
        if (strings.length == 0 || strings.length != pageCount) {
            goToMain();
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            View view = inflater.inflate(AppResources.layout.guide_layout, viewPager, false);
            // Image i comes from the typed array, with 0 as the fallback when the item is not a
            // resource.
            view.findViewById(AppResources.id.img).setBackgroundResource(guideImages.getResourceId(i, 0));
            TextView title = (TextView) view.findViewById(AppResources.id.title);
            title.setText(strings[i]);
            NewsUtil.applyDefaultFont(this, title);
            View start = view.findViewById(AppResources.id.enter);
            // Only the last page gets a visible enter button wired to enterClickListener.
            if (i != pageCount - 1) {
                start.setVisibility(View.GONE);
            } else {
                start.setVisibility(View.VISIBLE);
                start.setOnClickListener(enterClickListener);
            }
            pages.add(view);
        }

        boolean rtl = LayoutDirection.isContextRtl(this);
        if (rtl) {
            // In right-to-left layouts the list is reversed and the pager starts at index
            // pageCount - 1, which holds the first page. With 3 pages the list becomes [p3, p2,
            // p1] and item 2 shows p1.
            Collections.reverse(pages);
        }
        viewPager.setAdapter(new GuidePagerAdapter(pages));
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(rtl ? pageCount - 1 : 0);
    }

    private void initIndicators() {
        guideImages = getResources().obtainTypedArray(AppResources.array.guide_images);
        pageCount = guideImages.length();

        indicatorLayout = (LinearLayout) findViewById(AppResources.id.indicator);
        indicators = new ImageView[pageCount];
        // A single params object is shared by every dot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //设置每个小圆点左右两边的间距
        int margin = getResources().getDimensionPixelSize(AppResources.dimen.indicator_margin);
        params.setMargins(margin, 0, margin, 0);

        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(AppResources.drawable.indicator_bg);
            imageView.setLayoutParams(params);
            indicators[i] = imageView;

            //添加到布局里面显示
            indicatorLayout.addView(indicators[i]);
        }
        currentPage = 0;
        // Dot 0 starts selected, and updateIndicator moves the selection from there.
        indicators[currentPage].setSelected(true);
    }

    void updateIndicator(int page) {
        if (LayoutDirection.isContextRtl(this)) {
            // Maps the pager position back to logical order: with 3 pages, right-to-left position
            // 2 becomes page 0.
            page = pageCount - 1 - page;
        }
        // Out-of-range positions are ignored.
        if (page < 0 || page >= pageCount) {
            return;
        }
        if (currentPage != page) {
            indicators[currentPage].setSelected(false);
            indicators[page].setSelected(true);
            currentPage = page;
        }
    }

    @Override
    public void onBackPressed() {
        // Back skips the rest of the guide and goes to the main screen.
        goToMain();
    }

    final void goToMain() {
        // A copy of the launching intent, so its extras and data reach MainActivity.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(AppResources.anim.right_in, AppResources.anim.left_out);
        finish();
    }
}
