/*
 * Shows a bottom sheet of actions for a chat message (delete, hide, report, view profile, send
 * message, pin, unpin, add reply) with an optional row of emoji reactions, and forwards each
 * choice to an InterfaceMessagePopUpMenu listener. After newInstance the caller sets the listener
 * and flags through the setters before the view is created, because initViews reads them only once
 * to decide which options show. Each option tap or emoji pick calls the matching listener method
 * and then removeMenu. The emoji row lists the current user's reactions from emojiObj and then
 * defaults, and its last cell opens a full EmojiconsPopup picker whose picks reach the same
 * listener.
 */
package com.g.ralvatia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.RecentEmojiListAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.EmojiCallBack;
import com.g.ralvatia.model.RecentEmojiListItems;
import com.g.ralvatia.utils.ConstantValues;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import hani.momanii.supernova_emoji_library.Helper.EmojiconGridView;
import hani.momanii.supernova_emoji_library.Helper.EmojiconsPopup;
import hani.momanii.supernova_emoji_library.emoji.Emojicon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessagePopUpMenuFragment extends BottomSheetDialogFragment implements View.OnClickListener, EmojiCallBack {
    /**
     * Null-checked before every call; with no listener set, taps do nothing.
     */
    public InterfaceMessagePopUpMenu popUpMenuListener;
    /**
     * Index 0 is the pressed color for the options, index 1 the card background.
     */
    public int[] optionColors;
    /**
     * onlyDeleteVisible wins over canDeletePost, because initViews applies it after.
     */
    public boolean canDeletePost, onlyDeleteVisible;
    public CardView optionsCard;
    public Context context;
    public TextView deleteOption, reportOption, hideOption, viewProfileOption, sendMessageOption, pinOption, unpinOption, addReplyOption;
    /**
     * Empty until hideShowPin sets it to "pinUnpin", which lets initViews call updatePinOptions.
     */
    public String pendingAction = "";
    public EmojiconsPopup emojiPopup;
    public boolean showPin = false;
    public boolean showUnpin = false;
    public RecyclerView emojiRecyclerView;
    public View popupRootView;
    /**
     * Maps each emoji text to the ids of users who chose it; loadRecentEmojis keeps the entries
     * whose list holds the current user's id.
     */
    public HashMap<String, List<String>> emojiObj;
    public LinearLayout emojiLayout;
    public RecentEmojiListAdapter recentEmojiListAdapter;
    public List<RecentEmojiListItems> recentEmojiLists = new ArrayList<>();
    public boolean isEmojiEnable, addReply;
    /**
     * Column count of the emoji grid; the cell at index emojiRowSize - 1 opens the full picker
     * instead of reacting.
     */
    public int emojiRowSize = 6;
    public boolean useSystemDefault = true;

    public MessagePopUpMenuFragment() {

    }

    /**
     * Callbacks for the options; onClick and notifyEmojiSelected follow every action with
     * removeMenu, so implementations can leave closing the menu to that call.
     */
    public interface InterfaceMessagePopUpMenu {
        void onDeleteMessage();

        void onHideMessage();

        void onViewProfile();

        void onSendMessage();

        void onReportMessage();

        void pinned();

        void unPinned();

        void selectedEmoji(String text, boolean isFromRecentEmoji);

        void addReply();

        void removeMenu();
    }


    public static MessagePopUpMenuFragment newInstance() {
        return new MessagePopUpMenuFragment();
    }

    public void setInterfaceMessagePopUpMenu(InterfaceMessagePopUpMenu popUpMenuListener) {
        this.popUpMenuListener = popUpMenuListener;
    }

    public void setCanDeletePost(boolean canDeletePost) {
        this.canDeletePost = canDeletePost;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initViews, which runs from onCreateView after onAttach.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onCreateDialog builds the dialog, so the style is applied to it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL,R.style.RepliesDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.fragment_message_popup_menu, container, false);
        initViews(dialogView);

        // The listener fires once the dialog is shown, when the bottom sheet container exists and
        // can be looked up.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog)dialogInterface;

                // retrieve the inner container of the sheet
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

                // open the bottomSheet fully expanded
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        return dialogView;
    }

    public final void initViews(View view) {
        AppConfigController appConfigController = AppConfigController.getInstance(context);
        optionColors = AppConfigController.getMessageOptionsSelectionColors();
        optionsCard = view.findViewById(R.id.ll_options);
        optionsCard.setRadius(16);
        optionsCard.setCardBackgroundColor(optionColors[1]);

        deleteOption = view.findViewById(R.id.tvDelete);
        reportOption = view.findViewById(R.id.tvReport);
        hideOption = view.findViewById(R.id.tvHide);
        viewProfileOption = view.findViewById(R.id.tvViewProfile);
        sendMessageOption = view.findViewById(R.id.tvSendMessage);
        pinOption = view.findViewById(R.id.tvPinned);
        unpinOption = view.findViewById(R.id.tvUnPinned);
        addReplyOption = view.findViewById(R.id.tvAddReply);

        deleteOption.setOnClickListener(this);
        reportOption.setOnClickListener(this);
        hideOption.setOnClickListener(this);
        viewProfileOption.setOnClickListener(this);
        sendMessageOption.setOnClickListener(this);
        pinOption.setOnClickListener(this);
        unpinOption.setOnClickListener(this);
        addReplyOption.setOnClickListener(this);



        // Pin options stay hidden unless hideShowPin asked for them; when it did, updatePinOptions
        // picks which of the two shows.
        if (!showPin) {
            pinOption.setVisibility(View.GONE);
            unpinOption.setVisibility(View.GONE);
        } else {
            if (pendingAction.equals("pinUnpin")) {
                updatePinOptions();
            }
        }

        popupRootView = view.findViewById(R.id.root);
        emojiLayout = view.findViewById(R.id.layoutEmoji);
        emojiRecyclerView = view.findViewById(R.id.emojiRecyclerView);

        setupEmojiPicker();
        updateAddReplyOption();

        // Pressed backgrounds are set only when a non-zero first color is configured; otherwise
        // the layout's own backgrounds stay.
        if (optionColors.length > 0 && optionColors[0] != 0) {
            applyPressedBackground(deleteOption, optionColors[0]);
            applyPressedBackground(reportOption, optionColors[0]);
            applyPressedBackground(hideOption, optionColors[0]);
            applyPressedBackground(viewProfileOption, optionColors[0]);
            applyPressedBackground(sendMessageOption, optionColors[0]);
            applyPressedBackground(pinOption, optionColors[0]);
            applyPressedBackground(unpinOption, optionColors[0]);
        }


        // Decided before the onlyDeleteVisible check, which can force delete visible even when
        // canDeletePost is false.
        if (canDeletePost) {
            deleteOption.setVisibility(View.VISIBLE);
        } else {
            deleteOption.setVisibility(View.GONE);
        }

        if (onlyDeleteVisible) {
            hideAllExceptDelete();
        }
    }

    /**
     * Needs popupRootView, emojiLayout and emojiRecyclerView found first; with emoji off it only
     * hides the row and no popup is created.
     */
    public final void setupEmojiPicker() {
        if (isEmojiEnable) {
            emojiLayout.setVisibility(View.VISIBLE);
            // The fragment is the EmojiCallBack, so taps in the row come back to emojiSelected.
            recentEmojiListAdapter = new RecentEmojiListAdapter(recentEmojiLists, this);
            emojiRecyclerView.setHasFixedSize(true);
            emojiRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), emojiRowSize));
            emojiRecyclerView.setAdapter(recentEmojiListAdapter);
            loadRecentEmojis();

            emojiPopup = new EmojiconsPopup(popupRootView, getContext(), useSystemDefault);
            setupEmojiconClickListener();
        } else {
            emojiLayout.setVisibility(View.GONE);
        }
    }

    public void setEmojiEnabled(boolean isEmojiEnable, HashMap<String, List<String>> emojiObj) {
        this.isEmojiEnable = isEmojiEnable;
        this.emojiObj = emojiObj;
    }

    public void setAddReplyVisible(boolean isReply) {
        this.addReply = isReply;
    }

    /**
     * The second if/else sets both views again, so the outcome depends on showUnpin alone: true
     * shows only unpin, false only pin.
     */
    public final void updatePinOptions() {

        if (showPin) {
            pinOption.setVisibility(View.VISIBLE);
            unpinOption.setVisibility(View.VISIBLE);
        } else {
            pinOption.setVisibility(View.GONE);
            unpinOption.setVisibility(View.GONE);
        }

        if (showUnpin) {
            pinOption.setVisibility(View.GONE);
            unpinOption.setVisibility(View.VISIBLE);
        } else {
            pinOption.setVisibility(View.VISIBLE);
            unpinOption.setVisibility(View.GONE);
        }

    }

    /**
     * Only the eight option views get this listener; each case runs its action first and
     * removeMenu after it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelete:
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.onDeleteMessage();
                }
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.removeMenu();}
                break;
            case R.id.tvHide:
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.onHideMessage();
                }
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.removeMenu();}
                break;
            case R.id.tvReport:
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.onReportMessage();
                }
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.removeMenu();}
                break;
            case R.id.tvSendMessage:
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.onSendMessage();
                }
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.removeMenu();}
                break;
            case R.id.tvViewProfile:
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.onViewProfile();
                }
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.removeMenu();}
                break;
            case R.id.tvPinned:
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.pinned();
                }
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.removeMenu();}
                break;
            case R.id.tvUnPinned:
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.unPinned();
                }
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.removeMenu();
                }
                break;
            case R.id.tvAddReply:
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.addReply();
                }
                if (this.popUpMenuListener != null) {
                    this.popUpMenuListener.removeMenu();
                }
                break;
        }
    }

    @Override
    public void emojiSelected(int pos, String name, boolean recentOrComment) {
        // the last cell of the row opens the full emoji picker
        if (pos == (emojiRowSize - 1)) {
                toggleEmojiPopup();
        } else {
            notifyEmojiSelected(name, recentOrComment);
        }
    }

    public final void updateAddReplyOption() {
        if (addReply) {
            addReplyOption.setVisibility(View.VISIBLE);
        } else {
            addReplyOption.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the popup for the soft keyboard; a pick made here reports isFromRecentEmoji as false,
     * then the popup is dismissed and the keyboard hidden.
     */
    public void setupEmojiconClickListener() {
        emojiPopup.setSizeForSoftKeyboard();
        emojiPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                notifyEmojiSelected(emojicon.getEmoji(), false);
                emojiPopup.dismiss();
                ToolsAndFunctions.hideKeyboard(getActivity(), popupRootView);
            }
        });
    }

    /**
     * Re-registers the click listener with isFromRecentEmoji set to true, replacing the one set in
     * setupEmojiconClickListener. Calling it again while the popup is showing closes it.
     */
    public final void toggleEmojiPopup() {
        emojiPopup.setSizeForSoftKeyboard();
        emojiPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
               notifyEmojiSelected(emojicon.getEmoji(), true);
                emojiPopup.dismiss();
                ToolsAndFunctions.hideKeyboard(getActivity(), popupRootView);
            }
        });
        if (!emojiPopup.isShowing()) {
            // Shown at once when the keyboard is already open; otherwise the popup is marked
            // pending and the keyboard is opened.
            if (emojiPopup.isKeyBoardOpen()) {
                emojiPopup.showAtBottom();
            } else {
                emojiPopup.showAtBottomPending();
                ToolsAndFunctions.showKeyboard(getActivity());
            }
        } else {
            emojiPopup.dismiss();
        }
    }

    /**
     * The listener gets the emoji before removeMenu is called; both calls are skipped when no
     * listener is set.
     */
    public final void notifyEmojiSelected(String name, boolean isFromRecentEmoji) {

        if (popUpMenuListener != null) {
            popUpMenuListener.selectedEmoji(name, isFromRecentEmoji);
        }

        if (popUpMenuListener != null) {
            popUpMenuListener.removeMenu();}

    }

    /**
     * Converts one Unicode code point to a String; a code point above 0xFFFF yields a two-char
     * surrogate pair, and an invalid one makes Character.toChars throw IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Rebuilds recentEmojiLists in place: first the current user's own reactions, marked selected,
     * then entries from ConstantValues.recentEmojiTextArray not already present, marked
     * unselected. The first loop stops at five entries and the second adds while the size is at
     * most five, so the list holds at most six, one grid row. With two own reactions, defaults are
     * added, skipping repeats, until there are six entries or the array ends.
     */
    public final void loadRecentEmojis() {

        String userId = SettingsController.getUserID(getContext());
        recentEmojiLists.clear();

        if (emojiObj != null) {
            // HashMap iteration order is unspecified, so when the user has more than five
            // reactions, which five are kept is not fixed.
            Iterator hmIterator = emojiObj.entrySet().iterator();
            while (hmIterator.hasNext() && recentEmojiLists.size() < 5) {
                Map.Entry mapElement = (Map.Entry) hmIterator.next();
                RecentEmojiListItems items = new RecentEmojiListItems();
                System.out.println(mapElement.getKey() + "/" + mapElement.getValue());
                List<String> emojiUserList = (List<String>) mapElement.getValue();
                if (emojiUserList.contains(userId)) {
                    items.setEmojiText((String) mapElement.getKey());
                    items.setIsSelected(true);
                    recentEmojiLists.add(items);
                }

            }
        }

        for (int i = 0; i < ConstantValues.recentEmojiTextArray.length && recentEmojiLists.size() <= 5; i++) {
            RecentEmojiListItems items = new RecentEmojiListItems();
            String recentEmoji = ConstantValues.recentEmojiTextArray[i];
            if (!isRecentEmoji(recentEmoji)) {
                items.setEmojiText(recentEmoji);
                items.setIsSelected(false);
                items.setIsAnimation(false);
                recentEmojiLists.add(items);
            }
        }

        // One full refresh after the list has been rebuilt.
        recentEmojiListAdapter.notifyDataSetChanged();
    }

    /**
     * Case-insensitive match against entries already in the list, which keeps defaults from
     * repeating a user's reaction.
     */
    public final boolean isRecentEmoji(String recentEmoji) {
        for (RecentEmojiListItems items : recentEmojiLists) {
            if (items.getEmojiText().equalsIgnoreCase(recentEmoji)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stores the flags; they take effect when initViews runs, so this must be called before
     * the view is created.
     */
    public void hideShowPin(boolean showPin, boolean showUnpin) {
        this.showPin = showPin;
        this.showUnpin = showUnpin;
        pendingAction = "pinUnpin";
    }

    public final void applyPressedBackground(View view, int colorPressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Every state uses colorPressed.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorPressed));
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(colorPressed));
        drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(colorPressed));

        // A view in none of these states matches no entry and draws no background.
        view.setBackground(drawable);
    }

    /**
     * Stored for initViews, which then calls hideAllExceptDelete.
     */
    public void showOnlyDeleteOption(boolean isDeleteMessage) {
        this.onlyDeleteVisible = isDeleteMessage;
    }

    /**
     * The add-reply option and the emoji row are left as they are.
     */
    public final void hideAllExceptDelete() {
        deleteOption.setVisibility(View.VISIBLE);
        reportOption.setVisibility(View.GONE);
        hideOption.setVisibility(View.GONE);
        viewProfileOption.setVisibility(View.GONE);
        sendMessageOption.setVisibility(View.GONE);
        pinOption.setVisibility(View.GONE);
        unpinOption.setVisibility(View.GONE);
    }
}
