/*
 * TextView that applies the app's font through HHTextViewUtils from each constructor, so inflated
 * and code-created views share it.
 */
package com.g.ralvatia.wrappers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.g.ralvatia.wrappers.utils.HHTextViewUtils;

public class HHTextView extends AppCompatTextView {

    public HHTextView(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    /**
     * Final because it runs inside the constructors, where an override would see uninitialized
     * subclass fields.
     */
    public final void applyFont(Context context) {
        HHTextViewUtils.applyFontToTextView(context,this);
    }

    public HHTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public HHTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }
}
