package com.g.ralvatia.utils;

/**
 * Fixed values shared across the app.
 */
public class ConstantValues {

    /**
     * Words masked by ProfanityFilterForCurseWord. Matching there is whole-word and ignores case.
     */
    public static final String[] curseWords = {
            "fuck", "fucking", "fucker", "shit", "bullshit", "bitch", "bastard", "asshole",
            "dick", "cunt", "piss", "pissed", "crap", "damn", "motherfucker", "wanker",
            "bollocks", "slut", "whore", "prick"
    };

    /**
     * Messages from the same user closer together than this (milliseconds) are grouped.
     */
    public static final long timeDifferenceForGroupMsg = 5 * 60 * 1000;

    /**
     * Default reactions offered in the message pop-up after the user's own recent ones.
     */
    public static final String[] recentEmojiTextArray = {
            "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDE22", "\uD83D\uDE21"
    };

    /**
     * Alpha ratio (0..1) of the colour laid over background videos.
     */
    public static final float BACKGROUND_VIDEO_TRANSPARENCY = 0.6f;
}
