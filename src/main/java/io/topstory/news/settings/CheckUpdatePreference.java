/*
 * Adds an update marker to ArrowPreference's row and starts a config fetch every time the row is
 * attached to a preference hierarchy. The marker view is captured in onCreateView. Its visibility
 * follows UpdateChecker.hasNewerVersion on every bind and whenever refreshTipsVisibility is called
 * from outside, as the settings activity does on resume.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.news.matrix.sport.R;

import io.topstory.news.config.ConfigRequest;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.update.UpdateChecker;

/**
 * Arrow row that also shows a marker while a newer version is available. On joining the settings
 * screen it asks the server's config for the latest version.
 */
public class CheckUpdatePreference extends ArrowPreference {

    private ImageView tipsView;

    public CheckUpdatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        ConfigRequest.fetchConfig(new LatestVersionHandler(this));
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        tipsView = (ImageView) view.findViewById(R.id.tips);
        tipsView.setImageResource(NightModeUtils.resolveResId(R.drawable.ic_update_tips));
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        refreshTipsVisibility();
    }

    /**
     * Does nothing until a row view exists. After that, it shows the marker when a newer version
     * is known and otherwise sets it to GONE, so it takes no space.
     */
    public void refreshTipsVisibility() {
        if (tipsView != null) {
            tipsView.setVisibility(UpdateChecker.hasNewerVersion(getContext()) ? View.VISIBLE : View.GONE);
        }
    }
}
