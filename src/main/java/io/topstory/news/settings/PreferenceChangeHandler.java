/*
 * Preference change listener for the settings activity. It updates a preference's summary to
 * reflect the new value and decides whether the change is accepted.
 */
package io.topstory.news.settings;

import android.preference.Preference;

import com.lorsania.util.StringUtil;

class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {

	final NewsSettingsActivity settingsActivity;
	
	PreferenceChangeHandler(NewsSettingsActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
        String sValue = value.toString();
        String[] titles = null;
        String[] values = null;
        boolean applied = false;
        
        // Choice preferences show the title whose value matches. For example, for key edition and
        // a new value equal to the second entry of the edition value array, the summary becomes
        // the second title.
        if (preference instanceof ChoosePreference) {
            String key = preference.getKey();                                
            if (StringUtil.isEqual(key, "edition")) {
            	titles = EditionDialog.getEditionTitles(settingsActivity);
            	values = EditionDialog.getEditionValues(settingsActivity);
            } else if (StringUtil.isEqual(key, "text_zoom")) {
            	titles = TextZoomDialog.getZoomTitles(settingsActivity);
            	values = TextZoomDialog.getZoomValues(settingsActivity);
            }
            
            int index = 0;
            // An unknown choice key leaves both arrays null and returns false, which rejects the
            // change. A value with no match keeps the old summary but is still accepted.
            if ((null != titles) && (null != values)) {	           	            
	            ChoosePreference listPreference = (ChoosePreference) preference;
	            while (index < values.length) {
	            	String temp = values[index];
	                if (temp.equals(sValue)) {
	                    listPreference.setSummary(titles[index]);
	                    break;
	                }
	                index++;
	            }
	            applied = true;
            }
		} else {
            preference.setSummary(sValue);
            applied = true;
        }
		
		return applied;
	}

}
