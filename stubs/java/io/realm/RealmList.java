// Stand-in for Realm's Java API (io.realm, in memory): a list field of a model, an ArrayList
// that can be queried.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    public RealmList() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, this);
    }
}
