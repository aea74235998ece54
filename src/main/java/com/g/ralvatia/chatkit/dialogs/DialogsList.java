/*
 * RecyclerView subclass for a list of dialogs that builds a DialogListStyle from its XML
 * attributes when constructed and hands it to the adapter. The generic setAdapter is blocked, so
 * callers pass a DialogsListAdapter, which gets the style first and comes with a vertical linear
 * layout and an animator without change animations. onAttachedToWindow installs a default vertical
 * layout only when none has been set.
 */
package com.g.ralvatia.chatkit.dialogs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.g.ralvatia.chatkit.commons.models.IDialog;

/**
 * For using with {@link DialogsListAdapter} as layout file in your XML.
 */

public class DialogsList extends RecyclerView {

    /**
     * Stays null when built with the context-only constructor, because initStyle runs only from
     * the attribute constructors; an adapter set afterwards then receives a null style.
     */
    private DialogListStyle dialogStyle;

    public DialogsList(Context context) {
        super(context);
    }

    public DialogsList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);
    }

    public DialogsList(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context, attrs);
    }

    public final void initStyle(Context context, AttributeSet attrs) {
        dialogStyle = DialogListStyle.fromAttributes(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        final RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // The check keeps a layout manager already set by setAdapter or by other code from being
        // replaced; the default animator is only installed together with the default layout.
        if (getLayoutManager() == null) {
            setLayoutManager(layoutManager);
            setItemAnimator(itemAnimator);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Throws for any adapter passed through a reference typed as plain Adapter, even a
        // DialogsListAdapter, because Java picks the overload by the argument's static type.
        throw new IllegalArgumentException("You can't set adapter to DialogsList. Use #setAdapter(DialogsListAdapter) instead.");
    }

    public <DIALOG extends IDialog> void setAdapter(DialogsListAdapter<DIALOG> adapter) {
        setAdapter(adapter, false);
    }

    /**
     * Set DialogsList Adapter.
     *
     * @param adapter       Extension of {@link DialogsListAdapter}
     * @param reverseLayout {@code boolean} Use it if you want to reverse layout of this
     *                      {@link DialogsList} messages list.
     */
    public <DIALOG extends IDialog> void setAdapter(DialogsListAdapter<DIALOG> adapter,
            boolean reverseLayout) {
        final RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        final LayoutManager layoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, reverseLayout);

        setItemAnimator(itemAnimator);
        setLayoutManager(layoutManager);

        // The style is handed over before super.setAdapter so the adapter already has it when the
        // list first binds rows.
        adapter.setStyle(dialogStyle);
        super.setAdapter(adapter);
    }
}
