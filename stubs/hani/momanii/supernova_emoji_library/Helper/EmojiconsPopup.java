// Stand-in for SuperNova-Emoji (hani.momanii): not served by any registry here; a popup with an
// emoji grid that sits where the soft keyboard is, sized to it once it has been seen.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EmojiconsPopup extends PopupWindow {

    private final View rootView;
    private EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
    private boolean keyboardOpen;
    private boolean pendingOpen;
    private boolean watchingKeyboard;

    // The system emoji font is used either way, so useSystemDefault changes nothing here.
    public EmojiconsPopup(View rootView, Context context, boolean useSystemDefault) {
        super(context);
        this.rootView = rootView;
        setContentView(new EmojiconGridView(context, emojicon -> {
            if (onEmojiconClickedListener != null) {
                onEmojiconClickedListener.onEmojiconClicked(emojicon);
            }
        }));
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (250 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        onEmojiconClickedListener = listener;
    }

    /** Watches the root view: a visible frame shorter than the screen by >100dp is the keyboard. */
    public void setSizeForSoftKeyboard() {
        if (watchingKeyboard) {
            return;
        }
        watchingKeyboard = true;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int keyboardHeight = rootView.getRootView().getHeight() - visible.bottom;
            keyboardOpen = keyboardHeight > 100 * rootView.getResources().getDisplayMetrics().density;
            if (keyboardOpen) {
                setHeight(keyboardHeight);
                if (pendingOpen) {
                    showAtBottom();
                }
            } else if (isShowing()) {
                dismiss();
            }
        });
    }

    public boolean isKeyBoardOpen() {
        return keyboardOpen;
    }

    public void showAtBottom() {
        pendingOpen = false;
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /** Shows the popup as soon as the keyboard opens. */
    public void showAtBottomPending() {
        if (keyboardOpen) {
            showAtBottom();
        } else {
            pendingOpen = true;
        }
    }
}
