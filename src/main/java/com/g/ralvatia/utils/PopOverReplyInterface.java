/*
 * A single callback that hands a message, a user list and a thread message list to the
 * implementer.
 */
package com.g.ralvatia.utils;

import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;

import java.util.ArrayList;

public interface PopOverReplyInterface {

    void popReplyButtonClicked(Message message, ArrayList<User> user, ArrayList<Message> mthreadMessageList);
}
