package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.PersonalMessage;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the profile conversation list; the delete and click helpers look up rows by
 * conversation id or adapter position.
 */
public class ProfileMessageAdapter extends RecyclerView.Adapter<ProfileMessageAdapter.ProfileMessage_ViewHolder> {

    public ArrayList<PersonalMessage> messages;
    public View inflatedView;
    public Context context;
    public int imageSize, chatImageSize;
    public String profilePicUrl;
    public OnMessageItemClickListener messageClickListener;

    public ProfileMessageAdapter(Context context, List<PersonalMessage> messages) {
        // The cast throws ClassCastException unless the list passed in is really an ArrayList.
        this.messages = (ArrayList<PersonalMessage>) messages;
        this.context = context;
        if (context != null) {
            // Dividing the dimen by density turns it back into dp, which dpToPx then converts to
            // pixels again.
            imageSize = (int) (context.getResources().getDimension(R.dimen.myprofile_messages_image_width_height) / context.getResources().getDisplayMetrics().density);
            imageSize = Utils.dpToPx(imageSize, context);
            chatImageSize = (int) (context.getResources().getDimension(R.dimen.myprofile_chat_pic_image_width_height) / context.getResources().getDisplayMetrics().density);
            chatImageSize = Utils.dpToPx(chatImageSize, context);
        }
        // Runs even when context is null; imageSize and chatImageSize stay 0 in that case.
        profilePicUrl = SettingsController.getProfilePicURL(context);
    }


    public void delete(PersonalMessage message) {
        this.deleteById(message.getConversationId());
    }

    /**
     * An unknown or null id gives -1, so nothing is removed.
     */
    public void deleteById(String conversationId) {
        int i = this.getMessagePositionById(conversationId);
        if (i >= 0) {
            this.messages.remove(i);
            this.notifyItemRemoved(i);
        }
    }

    @Override
    public int getItemCount() {
        if (messages != null) {
            return messages.size();
        } else {
            return 0;
        }
    }

    public final int getMessagePositionById(String conversationId) {
        for (int i = 0; i < messages.size(); i++) {
            // A null id on either side never matches, so a null id always gives -1.
            if (messages.get(i).getConversationId() != null && conversationId != null &&
                    messages.get(i).getConversationId().contentEquals(conversationId)) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(OnMessageItemClickListener listener) {
        this.messageClickListener = listener;
    }

    /**
     * The new list is used by reference and the whole list is rebound.
     */
    public void updateMessageList(ArrayList<PersonalMessage> newMessages) {
        messages = newMessages;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProfileMessage_ViewHolder holder, int position) {

        ImageUtilities.displayProfileImage(context, holder.imgPic, imageSize, messages.get(position).getProfilePicUrl(),
                R.dimen.myprofile_messages_image_width_height, R.dimen.myprofile_messages_image_width_height);

        // Only data types 2 and 1 set the chat picture; any other value leaves the picture from
        // the row's previous bind.
        if (messages.get(position).getDataType() == 2) // message from me
            ImageUtilities.displayProfileImage(context, holder.imgChatPic, chatImageSize, profilePicUrl,
                    R.dimen.myprofile_chat_pic_image_width_height, R.dimen.myprofile_chat_pic_image_width_height);
        else if (messages.get(position).getDataType() == 1) // message from other
            ImageUtilities.displayProfileImage(context, holder.imgChatPic, chatImageSize, messages.get(position).getProfilePicUrl(),
                    R.dimen.myprofile_chat_pic_image_width_height, R.dimen.myprofile_chat_pic_image_width_height);

        // A null name or body leaves the text from the previous bind in place.
        if (messages.get(position).getUserName() != null) {
            holder.txtUserName.setText("" + messages.get(position).getUserName().trim());
        }

        if (messages.get(position).getBody() != null) {
            holder.txtMessages.setText("" + messages.get(position).getBody());
        }

        // A time of 0 or less is treated as unset and not shown.
        if (messages.get(position).getDatetime() > 0)
            holder.txtChatTime.setText(ToolsAndFunctions.convertUTCtoString(messages.get(position).getDatetime()));

        if (messages.get(position).getUnreadMessageCount() > 0) {
            holder.rlUnreadContainer.setVisibility(View.VISIBLE);
            holder.tvUnreadCount.setText("" + messages.get(position).getUnreadMessageCount());
            holder.root.setBackground(ContextCompat.getDrawable(context, R.drawable.unread_bg));
        } else {
            // Clear both the background and the badge so a recycled row that was unread doesn't
            // keep them.
            holder.root.setBackground(null);
            holder.rlUnreadContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public ProfileMessage_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .profile_message_layout, parent, false);
        return new ProfileMessage_ViewHolder(inflatedView);
    }

    public interface OnMessageItemClickListener {
        void onMessageItemClicked(View view, int position);

        void onMessageLongClicked(PersonalMessage message, View view, int position);

        void onImageClicked(View view, int position);
    }

    public class ProfileMessage_ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgPic, imgChatPic, imgPicBackground;
        public TextView txtMessages, txtUserName, txtChatTime, tvUnreadCount;
        public RelativeLayout root, relMessage, rlUnreadContainer;

        public ProfileMessage_ViewHolder(final View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            relMessage = itemView.findViewById(R.id.relMessage);
            rlUnreadContainer = itemView.findViewById(R.id.unreadCountContainer);
            imgPic = itemView.findViewById(R.id.imgPic);
            imgChatPic = itemView.findViewById(R.id.imgChatPic);
            txtMessages = itemView.findViewById(R.id.txtMessages);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtChatTime = itemView.findViewById(R.id.txtChatTime);
            tvUnreadCount = itemView.findViewById(R.id.unreadCount);
            tvUnreadCount.setTextColor(Color.WHITE);
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (messageClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The unread count is cleared and the row refreshed before the
                            // listener runs, so the listener gets the updated message.
                            messages.get(position).setUnreadMessageCount(0);
                            notifyItemChanged(position);
                            messageClickListener.onMessageLongClicked(messages.get(position), view, position);
                        }
                    }
                    // Returning false lets the long press go on to other handlers.
                    return false;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            messages.get(position).setUnreadMessageCount(0);
                            notifyItemChanged(position);
                            messageClickListener.onMessageItemClicked(v, position);
                        }
                    }
                }
            });

            imgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            messageClickListener.onImageClicked(v, position);
                        }
                    }
                }
            });
        }
    }
}
