package com.g.ralvatia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The rules chat and start jobs rest on: profanity masking, message grouping, the offline check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelperRulesTest {

    @Test
    public void curseWordsAreMaskedWholeWordIgnoringCase() {
        assertEquals("You ****, ******* ****!", ProfanityFilterForCurseWord.checkCurseWord("You SHIT, Fucking crap!"));
        assertEquals("Shitake for dinner", ProfanityFilterForCurseWord.checkCurseWord("Shitake for dinner"));
    }

    private static Message message(String userId, long minute) {
        User user = new User();
        user.setId(userId);
        return new Message("m" + minute, "hi", user, new Date(minute * 60 * 1000));
    }

    @Test
    public void sameUserMessagesWithinFiveMinutesGroup() {
        Message first = message("a", 0), near = message("a", 4), far = message("a", 10), other = message("b", 11);
        // newest first, as the chat list holds them
        MessageGrouping.messagesGrouping(new ArrayList<>(Arrays.asList(other, far, near, first)));

        assertTrue(near.getShowDateTimeForGrouping());
        assertFalse(first.getShowLsatDateTimeForGrouping()); // its group's last stamp moved to "near"
        assertFalse(far.getShowDateTimeForGrouping()); // 6 minutes after "near"
        assertFalse(other.getShowDateTimeForGrouping()); // another user
    }

    @Test
    public void offlineUnlessTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkHelper.isOnline(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkHelper.isOnline(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkHelper.isOnline(context));
    }
}
