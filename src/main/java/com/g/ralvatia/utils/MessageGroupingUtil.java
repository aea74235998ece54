/*
 * Applies the same grouping rule as MessageGrouping to one new message by comparing it only with
 * the last element of messages; it sets flags but does not add the message to the list or to the
 * adapter.
 */
package com.g.ralvatia.utils;

import com.g.ralvatia.chatkit.messages.MessagesListAdapter;
import com.g.ralvatia.chatkit.utils.DateFormatter;
import com.g.ralvatia.retrofit.model.community.model.Message;

import java.util.ArrayList;

public class MessageGroupingUtil {

    public static void checkTimeDiff(ArrayList<Message> messages, Message message, MessagesListAdapter<Message> adapter) {

        // A null or empty list gives the message the ungrouped flags: showDateTime false and Lsat
        // true.
        if (messages != null && messages.size() > 0) {

            Message previousMessage = messages.get(messages.size() - 1);//for date and time checking previous message getting

            if (previousMessage.getUser().getId().equals(message.getUser().getId())) { // same user id

                long difference = DateFormatter.calculateDifferenceInMillis(message.getCreatedAt(), previousMessage.getCreatedAt());

                if (difference < ConstantValues.timeDifferenceForGroupMsg) {//if time diff is within the grouping limit then group message

                    message.setShowDateTimeForGrouping(true);
                    message.setShowLsatDateTimeForGrouping(true);

                    previousMessage.setShowLsatDateTimeForGrouping(false);
                    // The earlier row is already bound, so it is updated in the adapter to redraw
                    // without its last time stamp.
                    adapter.update(previousMessage);

                } else {
                    message.setShowDateTimeForGrouping(false);
                    message.setShowLsatDateTimeForGrouping(true);
                }

            } else {

                message.setShowDateTimeForGrouping(false);
                message.setShowLsatDateTimeForGrouping(true);
            }
        } else {

            message.setShowDateTimeForGrouping(false);
            message.setShowLsatDateTimeForGrouping(true);
        }

        // Runs on every path, refreshing the whole list after the flags change.
        adapter.notifyDataSetChanged();
    }
}
