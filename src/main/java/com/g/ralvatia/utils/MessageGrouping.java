/*
 * Marks runs of messages from the same user that are close in time by setting two grouping flags
 * on each message. The list is reversed in place, walked, then reversed back, so the caller's list
 * is changed and returned in its original order.
 */
package com.g.ralvatia.utils;

import com.g.ralvatia.chatkit.utils.DateFormatter;
import com.g.ralvatia.retrofit.model.community.model.Message;

import java.util.ArrayList;
import java.util.Collections;

public class MessageGrouping {

    public static ArrayList<Message> messagesGrouping(ArrayList<Message> list) {

        Collections.reverse(list);

        // Three same-user messages A, B and C close together in walk order end with showDateTime
        // false, true, true, and only C keeps its Lsat flag true, because each later member clears
        // the flag on the one before it.
        for (int i = 0; i < list.size(); i++) {

            Message message = list.get(i);

            if (i == 0) {//first message
                message.setShowDateTimeForGrouping(false);
                message.setShowLsatDateTimeForGrouping(true);
            } else {
                Message previousMessage = list.get(i - 1);//for date and time checking previous message getting


                long difference = DateFormatter.calculateDifferenceInMillis(message.getCreatedAt(), previousMessage.getCreatedAt());

                if (message.getUser().getId().equals(previousMessage.getUser().getId())) { // same user id


                    // Same-user messages closer than this are grouped, and the earlier one
                    // loses its last time stamp.
                    if (difference < ConstantValues.timeDifferenceForGroupMsg) {
                        message.setShowDateTimeForGrouping(true);
                        message.setShowLsatDateTimeForGrouping(true);

                        previousMessage.setShowLsatDateTimeForGrouping(false);

                    } else {
                        message.setShowDateTimeForGrouping(false);
                        message.setShowLsatDateTimeForGrouping(true);
                    }

                } else {

                    message.setShowDateTimeForGrouping(false);
                    message.setShowLsatDateTimeForGrouping(true);
                }
            }
        }

        Collections.reverse(list);

        return list;
    }
}
