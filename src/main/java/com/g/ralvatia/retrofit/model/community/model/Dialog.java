/*
 * Chat conversation model for the chatkit dialog interface, holding its name, photo, members,
 * latest message and unread count. All state is set in the constructor, and afterwards setters
 * change only the unread count and the last message.
 */
package com.g.ralvatia.retrofit.model.community.model;

import com.g.ralvatia.chatkit.commons.models.IDialog;

import java.util.ArrayList;

/*
 * the class for represent the dialog data object.
 * */

public class Dialog implements IDialog<Message> {

    public String id, dialogName, dialogPhoto;
    public ArrayList<User> users;
    public Message lastMessage;
    public int unreadCount;

    /**
     * Keeps the given users list reference as it is, so later changes to that list show through
     * getUsers().
     */
    public Dialog(String id, String dialogName, String dialogPhoto, ArrayList<User> users, Message lastMessage, int unreadCount) {
        this.id = id;
        this.dialogName = dialogName;
        this.dialogPhoto = dialogPhoto;
        this.users = users;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    @Override
    public String getDialogName() {
        return dialogName;
    }

    @Override
    public String getDialogPhoto() {
        return dialogPhoto;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public Message getLastMessage() {
        return lastMessage;
    }

    @Override
    public ArrayList<User> getUsers() {
        return users;
    }

    /**
     * Required by IDialog; replaces the message that getLastMessage() returns.
     */
    @Override
    public void setLastMessage(Message message) {
        this.lastMessage = message;
    }
}
