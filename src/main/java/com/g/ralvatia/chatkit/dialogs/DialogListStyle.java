/*
 * Turns DialogsList XML attributes into a flat set of public fields describing how dialog rows
 * look: colours, text sizes, text styles, avatar and divider sizes, and on/off flags.
 * fromAttributes is the only code here that fills them; the plain constructor leaves every field
 * at zero or false. Each value falls back to an app colour or dimension resource when the
 * attribute is absent, text styles fall back to 0 and flags to true. The getters only return the
 * fields, which stay public and can be changed after construction.
 */
package com.g.ralvatia.chatkit.dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.commons.Style;

public class DialogListStyle extends Style {

    /**
     * Colour fields hold packed ARGB ints as returned by TypedArray.getColor, not resource ids.
     */
    public int backgroundColor;
    public int selectedBackgroundColor;

    public int dividerColor;
    /**
     * Divider margins are pixel values, but they are read from the attributes named
     * DividerLeftPadding and DividerRightPadding.
     */
    public int dividerMarginLeft;
    public int dividerMarginRight;

    /**
     * Avatar sizes are whole pixels from getDimensionPixelSize, for the main avatar and the
     * smaller last-message avatar separately.
     */
    public int avatarHeight;
    public int avatarWidth;
    public int lastMessageAvatarWidth;
    public int lastMessageAvatarHeight;

    public int dateColor;
    public int dateTextSize;
    /**
     * Style fields hold the raw integer from getInt, 0 when the attribute is unset; the attribute
     * declaration gives the numbers their meaning.
     */
    public int dateStyle;

    public int titleColor;
    public int titleTextSize;
    public int titleStyle;

    public int unreadTitleColor;
    public int unreadTitleStyle;

    public int messageColor;
    public int messageTextSize;
    public int messageStyle;

    public int unreadMessageColor;
    public int unreadMessageStyle;


    public int unreadDateColor;
    public int unreadDateStyle;

    /**
     * Every boolean flag in this class defaults to true when XML does not set it.
     */
    public boolean showOnlineIndicator;

    public boolean showUnreadBubble;
    public int unreadBubbleColor;
    public int unreadBubbleTextColor;
    public int unreadBubbleTextSize;
    public int unreadBubbleTextStyle;

    public boolean showDivider;

    /**
     * Only forwards to Style; fields stay zero or false, so callers wanting a filled instance go
     * through fromAttributes.
     */
    public DialogListStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static DialogListStyle fromAttributes(Context context, AttributeSet attrs) {
        DialogListStyle style = new DialogListStyle(context, attrs);
        // If attrs is null the TypedArray still works and every read below returns theme values or
        // the defaults given in each call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DialogsList);

        // Both background colours default to transparent, so rows show whatever is behind them
        // unless XML sets a colour.
        style.backgroundColor = a.getColor(R.styleable.DialogsList_dialogItemBackground,
                style.getColor(R.color.transparent));

        style.selectedBackgroundColor = a.getColor(R.styleable.DialogsList_dialogSelectedBackground,
                style.getColor(R.color.transparent));

        style.titleColor = a.getColor(R.styleable.DialogsList_dialogTitleColor,
                style.getColor(R.color.dialog_title_text));
        // Text sizes fall back to dimen resources, which getDimensionPixelSize converts to whole
        // pixels for the current screen density.
        style.titleTextSize = a.getDimensionPixelSize(R.styleable.DialogsList_dialogTitleTextSize,
                context.getResources().getDimensionPixelSize(
                        R.dimen.dialog_title_text_size));
        style.titleStyle = a.getInt(R.styleable.DialogsList_dialogTitleStyle, 0);

        // Each unread colour defaults to the same resource as its read counterpart (title, message
        // and date alike), so read and unread rows differ in colour only when XML sets the unread
        // attribute.
        style.unreadTitleColor = a.getColor(R.styleable.DialogsList_dialogUnreadTitleColor,
                style.getColor(R.color.dialog_title_text));
        style.unreadTitleStyle = a.getInt(R.styleable.DialogsList_dialogUnreadTitleStyle, 0);

        style.messageColor = a.getColor(R.styleable.DialogsList_dialogMessageColor,
                style.getColor(R.color.dialog_message_text));
        style.messageTextSize = a.getDimensionPixelSize(
                R.styleable.DialogsList_dialogMessageTextSize, context.getResources().getDimensionPixelSize(
                        R.dimen.dialog_message_text_size));
        style.messageStyle = a.getInt(R.styleable.DialogsList_dialogMessageStyle, 0);

        style.unreadMessageColor = a.getColor(R.styleable.DialogsList_dialogUnreadMessageColor,
                style.getColor(R.color.dialog_message_text));
        style.unreadMessageStyle = a.getInt(R.styleable.DialogsList_dialogUnreadMessageStyle, 0);

        style.dateColor = a.getColor(R.styleable.DialogsList_dialogDateColor,
                style.getColor(R.color.dialog_date_text));
        style.dateTextSize = a.getDimensionPixelSize(R.styleable.DialogsList_dialogDateTextSize,
                context.getResources().getDimensionPixelSize(R.dimen.dialog_date_text_size));
        style.dateStyle = a.getInt(R.styleable.DialogsList_dialogDateStyle, 0);

        style.unreadDateColor = a.getColor(R.styleable.DialogsList_dialogUnreadDateColor,
                style.getColor(R.color.dialog_date_text));
        style.unreadDateStyle = a.getInt(R.styleable.DialogsList_dialogUnreadDateStyle, 0);


        // The unread bubble is on unless XML sets the flag to false; its colours and text size
        // then come from the bubble attributes or their resources.
        style.showUnreadBubble = a.getBoolean(R.styleable.DialogsList_dialogUnreadBubbleEnabled, true);
        style.unreadBubbleColor = a.getColor(R.styleable.DialogsList_dialogUnreadBubbleBackgroundColor,
                style.getColor(R.color.dialog_unread_bubble));
        style.unreadBubbleTextColor = a.getColor(R.styleable.DialogsList_dialogUnreadBubbleTextColor,
                style.getColor(R.color.dialog_unread_text));
        style.unreadBubbleTextSize = a.getDimensionPixelSize(
                R.styleable.DialogsList_dialogUnreadBubbleTextSize,
                context.getResources().getDimensionPixelSize(R.dimen.dialog_unread_bubble_text_size));
        style.unreadBubbleTextStyle = a.getInt(R.styleable.DialogsList_dialogUnreadBubbleTextStyle, 0);

        style.avatarWidth = a.getDimensionPixelSize(R.styleable.DialogsList_dialogAvatarWidth,
                context.getResources().getDimensionPixelSize(R.dimen.dialog_avatar_width));
        style.avatarHeight = a.getDimensionPixelSize(R.styleable.DialogsList_dialogAvatarHeight,
                context.getResources().getDimensionPixelSize(R.dimen.dialog_avatar_height));
        // The online indicator flag is read between the avatar sizes but, like the other flags,
        // defaults to true.
        style.showOnlineIndicator = a.getBoolean(R.styleable.DialogsList_dialogOnlineIndicatorEnabled, true);
        style.lastMessageAvatarWidth = a.getDimensionPixelSize(
                R.styleable.DialogsList_dialogMessageAvatarWidth,
                context.getResources().getDimensionPixelSize(R.dimen.dialog_last_message_avatar_width));
        style.lastMessageAvatarHeight = a.getDimensionPixelSize(
                R.styleable.DialogsList_dialogMessageAvatarHeight,
                context.getResources().getDimensionPixelSize(R.dimen.dialog_last_message_avatar_height));

        // The divider is shown by default; its colour and both margins are read whether or not it
        // is enabled.
        style.showDivider = a.getBoolean(R.styleable.DialogsList_dialogDividerEnabled, true);
        style.dividerColor = a.getColor(R.styleable.DialogsList_dialogDividerColor,
                style.getColor(R.color.dialog_divider));
        style.dividerMarginLeft = a.getDimensionPixelSize(
                R.styleable.DialogsList_dialogDividerLeftPadding,
                context.getResources().getDimensionPixelSize(R.dimen.dialog_divider_margin_left));
        style.dividerMarginRight = a.getDimensionPixelSize(
                R.styleable.DialogsList_dialogDividerRightPadding,
                context.getResources().getDimensionPixelSize(R.dimen.dialog_divider_margin_right));


        // Returns the TypedArray for reuse; it has to come after the last read, and the array must
        // not be touched once recycled.
        a.recycle();
        return style;
    }

    /**
     * Accessors from here on return the public fields directly, with no copying or fallback.
     */
    public int getUnreadTitleColor() {
        return unreadTitleColor;
    }

    public int getUnreadTitleStyle() {
        return unreadTitleStyle;
    }

    public boolean getShowDivider() {
        return showDivider;
    }

    public boolean getShowOnlineIndicator() {
        return showOnlineIndicator;
    }

    public boolean getShowUnreadBubble() {
        return showUnreadBubble;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getDateColor() {
        return dateColor;
    }

    public int getDateTextSize() {
        return dateTextSize;
    }

    public int getDateStyle() {
        return dateStyle;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getDividerMarginLeft() {
        return dividerMarginLeft;
    }

    public int getDividerMarginRight() {
        return dividerMarginRight;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLastMessageAvatarHeight() {
        return lastMessageAvatarHeight;
    }

    public int getLastMessageAvatarWidth() {
        return lastMessageAvatarWidth;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public int getMessageTextSize() {
        return messageTextSize;
    }

    public int getMessageStyle() {
        return messageStyle;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public int getTitleStyle() {
        return titleStyle;
    }

    public int getUnreadBubbleColor() {
        return unreadBubbleColor;
    }

    public int getUnreadBubbleTextColor() {
        return unreadBubbleTextColor;
    }

    public int getUnreadBubbleTextSize() {
        return unreadBubbleTextSize;
    }

    public int getUnreadBubbleTextStyle() {
        return unreadBubbleTextStyle;
    }

    public int getUnreadDateColor() {
        return unreadDateColor;
    }

    public int getUnreadDateStyle() {
        return unreadDateStyle;
    }

    public int getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public int getUnreadMessageColor() {
        return unreadMessageColor;
    }

    public int getUnreadMessageStyle() {
        return unreadMessageStyle;
    }
}
