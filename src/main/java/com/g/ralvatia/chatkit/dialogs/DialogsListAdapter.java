package com.g.ralvatia.chatkit.dialogs;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.commons.ImageLoader;
import com.g.ralvatia.chatkit.commons.ViewHolder;
import com.g.ralvatia.chatkit.commons.models.IDialog;
import com.g.ralvatia.chatkit.commons.models.IMessage;
import com.g.ralvatia.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of {@link DialogsList}: one row per dialog with avatar, name, last message, date and
 * unread count, drawn with the list's {@link DialogListStyle}.
 */
public class DialogsListAdapter<DIALOG extends IDialog> extends RecyclerView.Adapter<DialogsListAdapter.DialogViewHolder> {

    private final List<DIALOG> items = new ArrayList<>();
    private final ImageLoader imageLoader;
    private DialogListStyle style;

    public DialogsListAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setItems(List<DIALOG> dialogs) {
        items.clear();
        if (dialogs != null) items.addAll(dialogs);
        notifyDataSetChanged();
    }

    /**
     * Called by DialogsList before it attaches this adapter; may be null (see DialogsList).
     */
    public void setStyle(DialogListStyle style) {
        this.style = style;
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog, parent, false);
        return new DialogViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        holder.imageLoader = imageLoader;
        holder.style = style;
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DialogViewHolder extends ViewHolder<IDialog> {
        ImageLoader imageLoader;
        DialogListStyle style;
        public ImageView avatar;
        public TextView name, lastMessage, date, unreadBubble;
        public View divider;

        public DialogViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.dialogAvatar);
            name = itemView.findViewById(R.id.dialogName);
            lastMessage = itemView.findViewById(R.id.dialogLastMessage);
            date = itemView.findViewById(R.id.dialogDate);
            unreadBubble = itemView.findViewById(R.id.dialogUnreadBubble);
            divider = itemView.findViewById(R.id.dialogDivider);
        }

        @Override
        public void onBind(IDialog dialog) {
            boolean unread = dialog.getUnreadCount() > 0;
            IMessage last = dialog.getLastMessage();
            name.setText(dialog.getDialogName());
            lastMessage.setText(last == null ? "" : last.getText());
            date.setText(last == null ? "" : DateFormatter.format(last.getCreatedAt(), DateFormatter.Template.STRING_DAY_MONTH));
            unreadBubble.setText(String.valueOf(dialog.getUnreadCount()));
            unreadBubble.setVisibility(unread ? View.VISIBLE : View.GONE);
            if (imageLoader != null) imageLoader.loadImage(avatar, dialog.getDialogPhoto());
            if (style != null) applyStyle(unread);
        }

        private void applyStyle(boolean unread) {
            DialogListStyle s = style;
            itemView.setBackgroundColor(s.getBackgroundColor());
            applyText(name, unread ? s.getUnreadTitleColor() : s.getTitleColor(), s.getTitleTextSize(),
                    unread ? s.getUnreadTitleStyle() : s.getTitleStyle());
            applyText(lastMessage, unread ? s.getUnreadMessageColor() : s.getMessageColor(), s.getMessageTextSize(),
                    unread ? s.getUnreadMessageStyle() : s.getMessageStyle());
            applyText(date, unread ? s.getUnreadDateColor() : s.getDateColor(), s.getDateTextSize(),
                    unread ? s.getUnreadDateStyle() : s.getDateStyle());
            applyText(unreadBubble, s.getUnreadBubbleTextColor(), s.getUnreadBubbleTextSize(), s.getUnreadBubbleTextStyle());
            ViewCompat.setBackgroundTintList(unreadBubble, ColorStateList.valueOf(s.getUnreadBubbleColor()));
            if (!s.getShowUnreadBubble()) unreadBubble.setVisibility(View.GONE);

            ViewGroup.LayoutParams lp = avatar.getLayoutParams();
            lp.width = s.getAvatarWidth();
            lp.height = s.getAvatarHeight();
            avatar.setLayoutParams(lp);

            divider.setVisibility(s.getShowDivider() ? View.VISIBLE : View.GONE);
            divider.setBackgroundColor(s.getDividerColor());
            if (divider.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                mp.leftMargin = s.getDividerMarginLeft();
                mp.rightMargin = s.getDividerMarginRight();
                divider.setLayoutParams(mp);
            }
        }

        private static void applyText(TextView view, int color, int sizePx, int typefaceStyle) {
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
            view.setTypeface(Typeface.DEFAULT, typefaceStyle);
        }
    }
}
