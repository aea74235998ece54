package com.g.ralvatia.chatkit.commons.models;

import java.util.List;

/**
 * For implementing by OOP models which represent one conversation in the dialogs list.
 */
public interface IDialog<MESSAGE extends IMessage> {

    String getId();

    String getDialogPhoto();

    String getDialogName();

    List<? extends IUser> getUsers();

    MESSAGE getLastMessage();

    void setLastMessage(MESSAGE message);

    int getUnreadCount();
}
