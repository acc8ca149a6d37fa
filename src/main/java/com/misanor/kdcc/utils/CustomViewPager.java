/*
 * Adds nothing to ViewPager; the two-argument constructor lets a layout file inflate it from XML.
 */
package com.misanor.kdcc.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the account cards.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
