// Stand-in for Realm's Java API (io.realm, in memory): a query over a class's stored objects, a
// RealmResults or a RealmList. Conditions are ANDed; or() starts an alternative, and AND binds
// tighter than OR. A field name may be a dotted path through list fields ("attrs.sattrs.id"); a
// condition on it holds when any reached value matches. A trailing or() adds nothing.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class RealmQuery<E> {

    private interface Condition {
        boolean holds(Object value);
    }

    private final Realm.Store store;
    private final List<E> source;
    private final List<List<Object[]>> alternatives = new ArrayList<>();
    private String[] sortFields;
    private Sort[] sortOrders;

    RealmQuery(Realm.Store store, List<E> source) {
        this.store = store;
        this.source = source;
        alternatives.add(new ArrayList<Object[]>());
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        alternatives.get(alternatives.size() - 1).add(new Object[]{fieldName.split("\\."), condition});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object v) {
                return Objects.equals(v, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object v) {
                return Objects.equals(v, value);
            }
        });
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        final List<String> list = Arrays.asList(values);
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object v) {
                return list.contains(v);
            }
        });
    }

    public RealmQuery<E> contains(String fieldName, final String value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object v) {
                return v != null && ((String) v).contains(value);
            }
        });
    }

    /**
     * '*' matches any run of characters and '?' any one character; the whole value must match.
     */
    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        int flags = Pattern.DOTALL | (casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        final Pattern pattern = Pattern.compile(regex.toString(), flags);
        return add(fieldName, new Condition() {
            @Override
            public boolean holds(Object v) {
                return v != null && pattern.matcher((String) v).matches();
            }
        });
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<Object[]>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /**
     * Unlike Realm, which throws IllegalArgumentException when the field and order arrays differ
     * in length, this stores both arrays unchecked. A shorter order array fails with
     * ArrayIndexOutOfBoundsException only when compare settles a pair at a field past its end. A
     * longer order array's extra entries are ignored.
     */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        this.sortFields = fieldNames;
        this.sortOrders = sortOrders;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        // Locks the store, or the source list when there is no store, and never checks the calling
        // thread. Realm, unlike this stub, throws IllegalStateException when a query is used off
        // the thread its Realm was opened on.
        synchronized (store != null ? store : source) {
            for (E row : source) {
                if (matches(row)) {
                    rows.add(row);
                }
            }
        }
        if (sortFields != null) {
            Collections.sort(rows, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.length; i++) {
                        Comparable<Object> x = (Comparable<Object>) Realm.get(a, sortFields[i]);
                        Object y = Realm.get(b, sortFields[i]);
                        // Nulls come first in ascending order.
                        int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                        if (c != 0) {
                            return sortOrders[i] == Sort.DESCENDING ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        return rows;
    }

    private boolean matches(E row) {
        boolean anyConditions = false;
        for (List<Object[]> conditions : alternatives) {
            if (conditions.isEmpty()) {
                continue;
            }
            anyConditions = true;
            boolean all = true;
            for (Object[] condition : conditions) {
                if (!holds(row, (String[]) condition[0], 0, (Condition) condition[1])) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return !anyConditions;
    }

    // Follows the path from object; a list on the way is searched element by element.
    private static boolean holds(Object object, String[] path, int index, Condition condition) {
        Object value = Realm.get(object, path[index]);
        if (index == path.length - 1) {
            return condition.holds(value);
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (holds(item, path, index + 1, condition)) {
                    return true;
                }
            }
            return false;
        }
        return value != null && holds(value, path, index + 1, condition);
    }
}
