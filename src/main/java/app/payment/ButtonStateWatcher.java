/*
 * Keeps the payment fragment's submit button in step with a text field on every change. Empty text
 * gives the button the disabled background and grey text and disables it. Any text gives it the
 * gradient look and enables it. The result is also copied into fragment.submitEnabled, so other
 * code can read the state without asking the button.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.rajguru.R;

public final class ButtonStateWatcher implements TextWatcher {

    public final PaymentFragment fragment;

    public ButtonStateWatcher(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // A length is never negative, so this means empty text; a lone space already counts as
        // input and enables the button.
        if (s.length() <= 0) {

            fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.disabled_button_background));
            fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.colorMidGray));

            fragment.submitButton.setEnabled(false);

            fragment.submitEnabled = false;

        } else {

            fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.gradient_button_background));
            fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.colorTextPrimaryDashboard));

            fragment.submitButton.setEnabled(true);

            fragment.submitEnabled = true;

        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
