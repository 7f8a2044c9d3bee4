// Stand-in for com.github.zagum.switchicon.SwitchIconView (SwitchIcon): a plain image view usable
// from layout XML. The app only sets its drawable, clicks and visibility.
package com.github.zagum.switchicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SwitchIconView extends AppCompatImageView {
    public SwitchIconView(Context context) {
        super(context);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
