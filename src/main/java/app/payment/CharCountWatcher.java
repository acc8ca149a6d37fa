/*
 * Shows the live length of a complaint text field as "n/200" in the fragment's counter, rebuilt on
 * every change.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

public final class CharCountWatcher implements TextWatcher {

    public final ComplaintFragment fragment;

    public CharCountWatcher(ComplaintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // Locale.ENGLISH keeps Western digits on any device locale; for example, 7 characters show
        // "7/200".
        fragment.charCountText.setText(String.format(Locale.ENGLISH, "%d/200", s.length()));

    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
