// Stand-in for Realm's Java API (io.realm, in memory): sort order of RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
