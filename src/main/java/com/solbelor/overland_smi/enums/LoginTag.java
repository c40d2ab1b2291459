package com.solbelor.overland_smi.enums;

/**
 * SPUtils keys (used by name()) for the signed-in user.
 */
public enum LoginTag {
    LOGIN_INFO,
    USER_TOKEN
}
