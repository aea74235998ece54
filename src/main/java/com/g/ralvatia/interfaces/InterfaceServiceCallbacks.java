/*
 * Service callbacks for a found chat reply post, a personal Message or a sync JoinNotification;
 * the last two return booleans.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.items.JoinNotification;
import com.g.ralvatia.items.Message;
import com.g.ralvatia.retrofit.model.community.Post;

public interface InterfaceServiceCallbacks {
    public void chatReplyFound(Post post);
    public boolean personalMessageFound(Message message);
    public boolean syncPostFound(JoinNotification post);
}
