// Stand-in for Realm's Java API (io.realm, in memory): the live result of a query. It runs its
// query again when the store has changed since it last ran (a committed transaction or an
// insert); a result of a RealmList query is run once.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Realm.Store store;
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version;

    RealmResults(Realm.Store store, RealmQuery<E> query) {
        this.store = store;
        this.query = query;
    }

    private List<E> rows() {
        if (store == null) {
            if (rows == null) {
                rows = query.evaluate();
            }
            return rows;
        }
        synchronized (store) {
            if (rows == null || version != store.version) {
                rows = query.evaluate();
                version = store.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, this);
    }

    /**
     * Sets the field to value on every object of the result; it needs a transaction.
     */
    public void setValue(String fieldName, Object value) {
        for (E row : new ArrayList<>(rows())) {
            Realm.set(row, fieldName, value);
        }
    }
}
