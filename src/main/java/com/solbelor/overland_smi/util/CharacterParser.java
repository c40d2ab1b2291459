package com.solbelor.overland_smi.util;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into pinyin initials for the A-Z lists: each first-level GB2312 character
 * becomes the lower-case initial of its reading, other characters stay as they are.
 */
public class CharacterParser {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * Area/position codes (区位码) where each initial starts in the first-level GB2312 characters,
     * which are sorted by pinyin; the last entry is the end of that block.
     */
    private static final int[] CODE_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser ourInstance = null;

    public static CharacterParser getInstance() {
        if (ourInstance == null) {
            ourInstance = new CharacterParser();
        }
        return ourInstance;
    }

    /**
     * e.g. "北京" gives "bj", "Ab中" gives "Abz".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            buffer.append(getInitial(c));
        }
        return buffer.toString();
    }

    private char getInitial(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= CODE_STARTS[i] && code < CODE_STARTS[i + 1]) {
                return INITIALS[i];
            }
        }
        return c;
    }
}
