/*
 * Watches the field's text and, after each change, asks the owner to update its clean button's
 * visibility.
 */
package io.topstory.news.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clean button while the field holds text.
 */
class CleanButtonTextWatcher implements TextWatcher {
    final EditTextWithCleanButton owner;

    CleanButtonTextWatcher(EditTextWithCleanButton owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called once the edit is applied, so the owner sees the new text, empty or not.
        owner.updateCleanVisibility();
    }
}
