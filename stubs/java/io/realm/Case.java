// Stand-in for Realm's Java API (io.realm, in memory): case matching of string conditions.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
