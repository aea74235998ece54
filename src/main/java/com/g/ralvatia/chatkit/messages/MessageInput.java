package com.g.ralvatia.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.PopOverUserListAdapter;
import com.g.ralvatia.adapter.TaggingTextChangeAdapter;
import com.g.ralvatia.chatkit.commons.models.IGifPasser;
import com.g.ralvatia.interfaces.TagInvokeListener;
import com.g.ralvatia.retrofit.model.community.model.User;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.wrappers.HHEditText;

import java.util.ArrayList;

/**
 * Input row for posts and replies: text field (keyboard GIFs go to the gif passer), send button,
 * attachment button with a preview row, and "@" mentions picked from a user list.
 */
public class MessageInput extends FrameLayout implements TextWatcher {

    private HHEditText input;
    private ImageButton sendButton;
    private ImageButton attachmentButton;
    private RelativeLayout rlAttachment;
    private ImageView ivAttachment;
    private ProgressBar progressBarAttachment;
    private RecyclerView tagUserList;

    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;
    private BottomSheetDraggableListener draggableListener;
    private boolean messagesOptional;

    private TaggingTextChangeAdapter tagging;
    private PopOverUserListAdapter tagUserAdapter;
    private ArrayList<HubPerson> taggablePersons;

    public MessageInput(Context context) {
        super(context);
        init(context);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_message_input, this);
        input = findViewById(R.id.messageInput);
        sendButton = findViewById(R.id.messageSendButton);
        attachmentButton = findViewById(R.id.attachmentButton);
        rlAttachment = findViewById(R.id.rlAttachment);
        ivAttachment = findViewById(R.id.ivAttachment);
        progressBarAttachment = findViewById(R.id.progressBarAttachment);
        tagUserList = findViewById(R.id.rvTagUsers);
        ImageButton removeAttachment = findViewById(R.id.ivRemoveAttachment);

        rlAttachment.setVisibility(GONE);
        progressBarAttachment.setVisibility(GONE);
        tagUserList.setVisibility(GONE);
        tagUserList.setLayoutManager(new LinearLayoutManager(context));

        input.addTextChangedListener(this);
        sendButton.setOnClickListener(v -> submit());
        attachmentButton.setOnClickListener(v -> {
            if (attachmentsListener != null) attachmentsListener.onAddAttachments();
        });
        removeAttachment.setOnClickListener(v -> {
            if (attachmentsListener != null) attachmentsListener.onRemoveAttachment();
        });
        ivAttachment.setOnClickListener(v -> {
            if (attachmentsListener != null) attachmentsListener.onAttachmentClicked();
        });
        updateSendButton();
    }

    /**
     * Sends the text, with mentions in their stored JSON form; the field is cleared only when the
     * listener accepts it.
     */
    private void submit() {
        CharSequence text = tagging != null ? tagging.getInputText() : input.getText().toString();
        if (inputListener == null || !inputListener.onSubmit(text)) return;
        if (tagging != null) input.removeTextChangedListener(tagging);
        input.setText("");
        if (tagging != null) {
            tagging.lastText = "";
            tagging.tagActive = false;
            input.addTextChangedListener(tagging);
        }
        hideTagUserList();
    }

    private void updateSendButton() {
        boolean hasText = input.getText() != null && input.getText().toString().trim().length() > 0;
        sendButton.setEnabled(messagesOptional || hasText || rlAttachment.getVisibility() == VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
    }

    public void setBottomSheetDraggabe(BottomSheetDraggableListener listener) {
        this.draggableListener = listener;
    }

    public void setGifPasser(IGifPasser gifPasser) {
        input.setGifPasser(gifPasser);
    }

    public void setAreAttachmentsSupported(boolean supported) {
        shouldDisplayAttachmentButton(supported);
    }

    public void shouldDisplayAttachmentButton(boolean display) {
        attachmentButton.setVisibility(display ? VISIBLE : GONE);
    }

    /** Optional messages may be sent with an empty text field. */
    public void setAreMessagesOptional(boolean optional) {
        messagesOptional = optional;
        updateSendButton();
    }

    public void setCustomHint(String hint) {
        input.setHint(hint);
    }

    public ImageButton getButton() {
        return sendButton;
    }

    public RelativeLayout getRlAttachment() {
        return rlAttachment;
    }

    public ImageView getIvAttachment() {
        return ivAttachment;
    }

    public ProgressBar getProgressBarAttachment() {
        return progressBarAttachment;
    }

    /** Typing "@" then shows these people, filtered by what follows, to pick a mention from. */
    public void eanbleUserTaging(ArrayList<HubPerson> persons) {
        taggablePersons = persons;
        tagUserAdapter = new PopOverUserListAdapter(persons, person -> {
            if (tagging != null) tagging.tagUserName(person.getUserName(), person.getUserId(), "");
        });
        tagUserList.setAdapter(tagUserAdapter);
        ensureTagging();
    }

    /** Appends a mention of the given user at the end of the text. */
    public void appendUserNameWithTag(String userName, String userId) {
        ensureTagging();
        input.removeTextChangedListener(tagging);
        input.append("@");
        // tagStart is the "@"; tagUserName attaches the watcher again.
        tagging.tagUserName(userName, userId, input.getText().length() - 1, "");
    }

    /**
     * Starts a reply to a reply: the field holds a mention of the replied user, the thread's other
     * commenters become taggable, and the keyboard opens.
     */
    public void setInputMessageForPopOverReply(String userName, String userId, Context context, ArrayList<User> commented) {
        if (taggablePersons != null && commented != null) {
            for (User user : commented) {
                if (user == null || user.getId() == null) continue;
                HubPerson person = new HubPerson(user.getId(), user.getAvatar(), user.getName());
                if (!taggablePersons.contains(person)) taggablePersons.add(person);
            }
            tagUserAdapter.notifyDataSetChanged();
        }
        ensureTagging();
        input.removeTextChangedListener(tagging);
        input.setText("");
        tagging.lastText = "";
        tagging.tagActive = false;
        appendUserNameWithTag(userName, userId);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    private void ensureTagging() {
        if (tagging != null) return;
        tagging = TaggingTextChangeAdapter.init(input, new TagInvokeListener() {
            @Override
            public void tagInvoked(String tag) {
                if (tagUserAdapter == null) return;
                tagUserAdapter.getFilter().filter(tag.startsWith("@") ? tag.substring(1) : tag);
                tagUserList.setVisibility(VISIBLE);
                // The list scrolls; a draggable sheet would take the gesture.
                if (draggableListener != null) draggableListener.isDraggable(false);
            }

            @Override
            public void tagCancelled() {
                hideTagUserList();
            }
        });
    }

    private void hideTagUserList() {
        if (tagUserList.getVisibility() != VISIBLE) return;
        tagUserList.setVisibility(GONE);
        if (draggableListener != null) draggableListener.isDraggable(true);
    }

    public interface InputListener {
        /** Returns true when the input was accepted, so the field is cleared. */
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();

        void onRemoveAttachment();

        void onAttachmentClicked();
    }

    public interface BottomSheetDraggableListener {
        void isDraggable(boolean draggable);
    }
}
