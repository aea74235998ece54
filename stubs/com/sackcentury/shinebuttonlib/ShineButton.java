// Stand-in for ShineButton (sackcentury): not served by any registry here; an ImageView without
// the shine animation. Its liked state is the view's selected state, so a src or tint with
// state_selected shows it.
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShineButton extends AppCompatImageView {

    public ShineButton(Context context) {
        super(context);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
