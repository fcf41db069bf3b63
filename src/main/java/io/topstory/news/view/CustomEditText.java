/*
 * An EditText that passes the release of the Back key to a listener before the input method
 * handles it.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

    private TextChangeListener backKeyListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP of Back is caught, and returning true consumes it; with no listener, or
        // for any other key, the method returns false.
        if (backKeyListener != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            backKeyListener.onTextChanged();
            return true;
        }
        return false;
    }

}
