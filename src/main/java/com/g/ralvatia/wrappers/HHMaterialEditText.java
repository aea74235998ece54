/*
 * MaterialEditText that applies the app's font through HHTextViewUtils from each constructor, so
 * code-built and inflated instances look alike.
 */
package com.g.ralvatia.wrappers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.ralvatia.wrappers.utils.HHTextViewUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class HHMaterialEditText extends MaterialEditText {

    public HHMaterialEditText(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    /**
     * Final because it is called from constructors, where an override would run before subclass
     * fields are initialized.
     */
    public final void applyFont(Context context) {
        HHTextViewUtils.applyFontToTextView(context,this);
    }

    public HHMaterialEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public HHMaterialEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }
}
