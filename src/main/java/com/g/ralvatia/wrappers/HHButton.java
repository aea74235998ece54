/*
 * Button that applies the app's font through HHTextViewUtils from each constructor, so it gets the
 * font whether built in code or inflated.
 */
package com.g.ralvatia.wrappers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.g.ralvatia.wrappers.utils.HHTextViewUtils;

public class HHButton extends AppCompatButton {

    public HHButton(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    /**
     * Final because it is called from constructors, where an override would run before subclass
     * fields are set.
     */
    public final void applyFont(Context context) {
        HHTextViewUtils.applyFontToTextView(context,this);
    }

    public HHButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public HHButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }
}
