package com.solbelor.overland_smi.util;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line (no line breaks), for use inside a URL.
 */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
