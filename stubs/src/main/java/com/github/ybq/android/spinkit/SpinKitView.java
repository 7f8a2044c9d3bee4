// Stand-in for com.github.ybq.android.spinkit.SpinKitView (Android-SpinKit): a plain indeterminate
// progress view usable from layout XML.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
