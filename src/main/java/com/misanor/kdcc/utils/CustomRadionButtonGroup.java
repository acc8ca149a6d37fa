package com.misanor.kdcc.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A row of radio buttons that need not be direct RadioGroup children: clicking one through
 * onClick checks it and unchecks the others.
 */
public class CustomRadionButtonGroup extends LinearLayout implements View.OnClickListener {

    public int checkedId = View.NO_ID;

    public CustomRadionButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View view) {
        checkedId = view.getId();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(child == view);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}
