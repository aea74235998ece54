package com.g.ralvatia.utils.PollOptionEditText;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.CreatePollDialogFragment;

import java.util.ArrayList;

/**
 * Keeps one empty option input at the end of the view's container: typing into the last input
 * adds a new one, clearing the one before it drops the spare, and delete on an empty input
 * other than the first and the spare removes it.
 */
public class PollOptionsPresenterImpl implements PollOptionsPresenter {

    private final PollOptionsListView view;
    private final Context context;

    public PollOptionsPresenterImpl(PollOptionsListView view, Context context) {
        this.view = view;
        this.context = context;
        view.getContainer().setOrientation(LinearLayout.VERTICAL);
        addOption();
    }

    @Override
    public ArrayList<String> getPollOptionsData() {
        ArrayList<String> options = new ArrayList<>();
        LinearLayout container = view.getContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            String text = ((EditText) container.getChildAt(i)).getText().toString().trim();
            if (text.length() > 0) options.add(text);
        }
        return options;
    }

    private EditText addOption() {
        final EditText option = new EditText(context);
        option.setSingleLine(true);
        option.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        option.setTextColor(Color.WHITE);
        option.setHintTextColor(ContextCompat.getColor(context, R.color.white_50));
        option.setHint(R.string.poll_option_hint);
        option.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int index = indexOf(option);
                int last = view.getContainer().getChildCount() - 1;
                if (s.length() > 0 && index == last) {
                    onAction(CreatePollDialogFragment.ADD_NEW_ITEM, option);
                } else if (s.length() == 0 && index == last - 1 && isEmpty(last)) {
                    onAction(CreatePollDialogFragment.REMOVE_LAST_ITEM, option);
                }
            }
        });
        option.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && option.length() == 0 && indexOf(option) > 0
                        && indexOf(option) < view.getContainer().getChildCount() - 1) {
                    onAction(CreatePollDialogFragment.REMOVE_ITEM, option);
                    return true;
                }
                return false;
            }
        });
        option.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) onAction(CreatePollDialogFragment.GOT_FOCUS, option);
            }
        });
        view.getContainer().addView(option, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return option;
    }

    private void onAction(int action, EditText option) {
        LinearLayout container = view.getContainer();
        switch (action) {
            case CreatePollDialogFragment.ADD_NEW_ITEM:
                addOption();
                break;
            case CreatePollDialogFragment.REMOVE_LAST_ITEM:
                container.removeViewAt(container.getChildCount() - 1);
                break;
            case CreatePollDialogFragment.REMOVE_ITEM:
                // Focus moves to the option above, with the cursor at its end
                int index = indexOf(option);
                EditText previous = (EditText) container.getChildAt(index - 1);
                container.removeView(option);
                previous.requestFocus();
                previous.setSelection(previous.length());
                break;
            case CreatePollDialogFragment.GOT_FOCUS:
                // Empty options left between filled ones are dropped; the spare last one stays
                for (int i = container.getChildCount() - 2; i >= 0; i--) {
                    if (container.getChildAt(i) != option && isEmpty(i)) container.removeViewAt(i);
                }
                break;
        }
    }

    private int indexOf(EditText option) {
        return view.getContainer().indexOfChild(option);
    }

    private boolean isEmpty(int index) {
        return ((EditText) view.getContainer().getChildAt(index)).length() == 0;
    }
}
