/*
 * Shows a gesture guide overlay. show() stores the gesture image, mode and description, and
 * inflates the layout that matches the mode. It then adds the view, centered, to the parent of the
 * given root and fades it in. startHandAnimation() plays the hand slide for mode 1 or 2 and
 * schedules a hide task. A tap on the main layout fades the view out, and the hidden flag keeps
 * that fade-out from running more than once.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

public class GuideSlideView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mainLayout;
    ImageView handView;
    private ImageView gestureView;

    private int gestureResId;
    private int descriptionResId;
    // 1: home slide guide, 2: news detail slide guide
    private int slideMode;
    private Context context;
    /**
     * Set by the first fade-out so that later fade-out calls return early. Fading in never clears
     * it.
     */
    private boolean hidden;

    public GuideSlideView(Context context) {
        this(context, null);
    }

    public GuideSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The three values must be stored before initViews() runs, because it reads them to pick the
     * layout and fill the image and text. root must already have a parent, since the overlay is
     * added to root's parent rather than to root itself.
     */
    public void show(ViewGroup root, int gestureResId, int slideMode, int descriptionResId) {
        this.gestureResId = gestureResId;
        this.slideMode = slideMode;
        this.descriptionResId = descriptionResId;
        initViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ((ViewGroup)root.getParent()).addView(this, layoutParams);
        animateFade(true);
    }

    private void initViews() {
        context = getContext();
        // Any mode other than 1, not just 2, gets the news detail layout.
        if (slideMode == 1) {
            inflate(context, R.layout.guide_main_home_slide_view, this);
        } else {
            inflate(context, R.layout.guide_news_detail_slide_view, this);
        }

        mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        handView = (ImageView)findViewById(R.id.guide_hand);
        gestureView = (ImageView)findViewById(R.id.guide_gesture);
        gestureView.setBackgroundResource(gestureResId);
        ((TextView)findViewById(R.id.guide_description)).setText(descriptionResId);
        mainLayout.setOnClickListener(this);
    }

    public void startHandAnimation() {
        if (slideMode == 1) {
            // Only the home slide attaches a listener built on this view. Mode 2 plays its
            // animation without one, and other modes play no hand animation at all.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.guide_home_hand_slide);
            animation.setAnimationListener(new HandAnimationListener(this));
            handView.startAnimation(animation);
        } else if (slideMode == 2) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.guide_home_hand_slide_right);
            handView.startAnimation(animation);
        }

        // The hide task is scheduled 4000 ms out for every mode, including modes that played no
        // hand animation.
        UIUtil.runDelayed(new HideGuideRunnable(this), 4000L);
    }

    public void animateFade(boolean show) {
        if (!show) {
            if (hidden) {
                return;
            }
            hidden = true;
        }

        Animation animation;
        if (show) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        // Both directions last 1000 ms, and the listener is told which direction ran.
        animation.setDuration(1000);
        animation.setAnimationListener(new FadeAnimationListener(this, show));
        // Visibility is forced on in both directions, so the fade-out is drawn as well as the
        // fade-in.
        setVisibility(View.VISIBLE);
        startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_layout) {
            animateFade(false);
        }
    }
}
