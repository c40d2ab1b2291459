// Stand-in for Realm's Java API (io.realm), in memory: Realm's native core does not load off a
// device. Each configuration name has one store of model objects per class, shared by all Realm
// instances and threads; queries read the models' fields by reflection. Objects handed to
// insertOrUpdate are stored as they are (a later update copies its fields onto the stored
// object), and a transaction cannot be rolled back.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /** Nothing to load: the stores live in memory. */
    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.name);
            if (store == null) {
                store = new Store();
                STORES.put(configuration.name, store);
            }
            return new Realm(store);
        }
    }

    /**
     * Empties the store of the configuration; instances still open then see no objects.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.name);
        }
        if (store != null) {
            synchronized (store) {
                for (List<Object> rows : store.tables.values()) {
                    rows.clear();
                }
                store.version++;
            }
            store.changed();
        }
        return true;
    }

    // An in-memory store has nothing to compact.
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, store.table(clazz));
    }

    public void beginTransaction() {
    }

    /**
     * Makes the changes visible to RealmResults and tells auto-updating adapters.
     */
    public void commitTransaction() {
        synchronized (store) {
            store.version++;
        }
        store.changed();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    /**
     * Adds each object, or, when its class has a @PrimaryKey field and an object with the same
     * key is stored, copies its fields onto the stored one.
     */
    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        synchronized (store) {
            for (RealmObject object : objects) {
                store.put(object);
            }
            store.version++;
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final List<Runnable> listeners = new CopyOnWriteArrayList<>();
        long version;

        @SuppressWarnings("unchecked")
        <E> List<E> table(Class<E> clazz) {
            return (List<E>) rows(clazz);
        }

        synchronized List<Object> rows(Class<?> clazz) {
            List<Object> rows = tables.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(clazz, rows);
            }
            return rows;
        }

        void changed() {
            for (Runnable listener : listeners) {
                listener.run();
            }
        }

        void put(Object object) {
            managedLists(object);
            List<Object> rows = rows(object.getClass());
            for (Field field : fields(object.getClass())) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    Object key = read(field, object);
                    for (Object row : rows) {
                        if (Objects.equals(read(field, row), key)) {
                            for (Field f : fields(object.getClass())) {
                                write(f, row, read(f, object));
                            }
                            return;
                        }
                    }
                }
            }
            rows.add(object);
        }

        // Like a managed object, a stored one never has a null list.
        private static void managedLists(Object object) {
            for (Field field : fields(object.getClass())) {
                if (field.getType() == RealmList.class) {
                    RealmList<?> list = (RealmList<?>) read(field, object);
                    if (list == null) {
                        write(field, object, new RealmList<>());
                    } else {
                        for (Object item : list) {
                            managedLists(item);
                        }
                    }
                }
            }
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object get(Object object, String name) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(name)) {
                return read(field, object);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + object.getClass().getSimpleName());
    }

    static void set(Object object, String name, Object value) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(name)) {
                write(field, object, value);
                return;
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + object.getClass().getSimpleName());
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
