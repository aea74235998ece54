/*
 * Masks listed words in text with one asterisk per character, matching whole words without regard
 * to case; getCurseWordSet separately returns the list from SettingsController, or null.
 */
package com.g.ralvatia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.g.ralvatia.controllers.SettingsController;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ProfanityFilterForCurseWord {

    public static String checkCurseWord(String string) {

        if (TextUtils.isEmpty(string)) {
            return string;
        }

        for (String prohibited : ConstantValues.curseWords) {
            if (TextUtils.isEmpty(prohibited))
                continue;
            // Pattern.quote makes each entry literal, and the word boundaries skip it inside
            // longer words: with "foo", "Foo food" becomes "*** food".
            string = Pattern
                    .compile("\\b" + Pattern.quote(prohibited) + "\\b", Pattern.CASE_INSENSITIVE)
                    .matcher(string)
                    .replaceAll(new String(new char[prohibited.length()]).replace('\0', '*'));
        }

        return string;
    }

    public static List<String> getCurseWordSet(Context context) {
        ArrayList<String> curseWord = SettingsController.getCurseWord(context);
        if (curseWord != null && curseWord != null) {
            return curseWord;
        } else {
            return null;
        }
    }


}
