/*
 * Maps the numeric access codes 0, 1 and 2 to ALL, STAFF and ADMIN, and falls back to ALL for any
 * code with no match.
 */
package com.g.ralvatia.constants;

import android.text.TextUtils;

public enum AccessLevel {
    ALL(0), STAFF(1), ADMIN(2);

    private int level;

    AccessLevel(int level) {
        this.level = level;
    }

    public static AccessLevel forCode(int code) {
        for (AccessLevel admin : AccessLevel.values()) {
            if (admin.getLevel() == code) return admin;
        }

        return AccessLevel.ALL;
    }

    /**
     * Null or empty text gives ALL. Other text must parse as an integer or Integer.parseInt throws
     * NumberFormatException, and an unmatched number such as "5" also gives ALL.
     */
    public static AccessLevel forCode(String code) {
        if(!TextUtils.isEmpty(code)) {
            int levelCode = Integer.parseInt(code);

            for (AccessLevel admin : AccessLevel.values()) {
                if (admin.getLevel() == levelCode) return admin;
            }
        }
        return AccessLevel.ALL;
    }

    public int getLevel() {
        return level;
    }
}
