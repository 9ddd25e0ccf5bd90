/*
 * Preference category header drawn from a custom layout, which puts its title into that layout's
 * own TextView in a fixed blue.
 */
package com.dallario.ug.client.widgets.switchButton;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dallario.ug.client.ui.R;

public class MyPreferenceCategory extends PreferenceCategory {

    public MyPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.mypreferencecategory);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView titleTextView = (TextView) view.findViewById(R.id.perferencecategray_title);
        // The null check keeps binding from throwing when the layout lacks that id, and binding
        // then skips the custom title.
        if (titleTextView != null) {
            titleTextView.setText(getTitle());
            titleTextView.setTextColor(Color.parseColor("#4876FF"));
        }
    }
}
