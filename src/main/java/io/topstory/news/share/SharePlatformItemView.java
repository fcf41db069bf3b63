/*
 * One grid cell showing a platform's icon and label from the share_grid_item layout. Background
 * and text colour are resolved through night-mode helpers once, at construction. The bound
 * platform is kept so the click handler can read it back.
 */
package io.topstory.news.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

public class SharePlatformItemView extends RelativeLayout {

    private SharePlatform platform;
    private int textColorRes, backgroundRes;
    private ImageView iconView;
    private TextView titleView;

    public SharePlatformItemView(Context context, int textColorRes, int backgroundRes) {
        super(context);
        this.textColorRes = textColorRes;
        this.backgroundRes = backgroundRes;
        initLayout(context);
    }

    private void initLayout(Context context) {
        inflate(context, R.layout.share_grid_item, this);
        setGravity(Gravity.CENTER);
        // The cell does not copy its parent's drawable state, so a pressed state on the grid does
        // not mark every cell.
        setDuplicateParentStateEnabled(false);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        applyColors();
    }

    private void applyColors() {
        // Colours are fixed at construction, so a later night-mode switch does not repaint
        // existing cells.
        setBackgroundDrawable(NightModeUtils.getDrawable2(getContext(), backgroundRes));
        titleView.setTextColor(NightModeUtils.getColor2(getContext(), textColorRes));
    }

    public SharePlatform getPlatform() {
        return this.platform;
    }

    /**
     * The platform must be non-null, since its icon and label are read at once.
     */
    public void setPlatform(SharePlatform platform) {
        this.platform = platform;
        Drawable icon = platform.getIcon();
        NightModeUtils.applyDrawableAlpha(icon);
        iconView.setBackgroundDrawable(icon);
        titleView.setText(platform.getLabel());
    }

}
