// Stand-in for Realm's Java API (io.realm, in memory): the ordered collections RealmResults and
// RealmList, as a plain List.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
