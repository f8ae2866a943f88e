// Stand-in for Realm's RealmQuery: conditions on field names, read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions are joined by AND; {@link #or()} starts a new group joined by OR, so AND binds
 * tighter, as in Realm. The query runs when a result is asked for.
 */
public class RealmQuery<E> {

    private final Class<E> cls;
    /** OR of groups, each an AND of conditions. */
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private Comparator<E> order;

    /** Made by {@link Realm#where}. */
    public RealmQuery(Class<E> cls) {
        this.cls = cls;
        groups.add(new ArrayList<>());
    }

    /** Matches a String field equal to the value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A field of another type never matches here, whereas Realm rejects the query for the type
        // mismatch.
        return add(fieldName, v -> Objects.equals(v, value));
    }

    /** Matches any whole-number field equal to the value. */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> value == null ? v == null
                : v instanceof Number && ((Number) v).longValue() == value.longValue());
    }

    /** Matches a String field holding the value, case-sensitive. */
    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, v -> v instanceof String && value != null && ((String) v).contains(value));
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    /** Nulls come first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = field(fieldName);
        Comparator<E> ascending = (x, y) -> {
            Object a = get(field, x);
            Object b = get(field, y);
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : -1) : 1;
            }
            return ((Comparable) a).compareTo(b);
        };
        order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmQuery<E> frozen = copy();
        return new RealmResults<>(frozen::run);
    }

    /** The first object in the query's order, or null. */
    public E findFirst() {
        List<E> result = run();
        return result.isEmpty() ? null : result.get(0);
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Field field = field(fieldName);
        groups.get(groups.size() - 1).add(object -> test.test(get(field, object)));
        return this;
    }

    private List<E> run() {
        List<E> result = new ArrayList<>();
        for (E object : Realm.rows(cls)) {
            if (matches(object)) {
                result.add(object);
            }
        }
        if (order != null) {
            result.sort(order);
        }
        return result;
    }

    private boolean matches(Object object) {
        for (List<Predicate<Object>> group : groups) {
            boolean all = true;
            for (Predicate<Object> condition : group) {
                if (!condition.test(object)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<>(cls);
        copy.groups.clear();
        for (List<Predicate<Object>> group : groups) {
            copy.groups.add(new ArrayList<>(group));
        }
        copy.order = order;
        return copy;
    }

    /** The stored field of that name ({@link Realm#fields}). */
    private Field field(String name) {
        // Only a direct field name matches, so a linked path such as "owner.name" throws here,
        // though Realm accepts it.
        for (Field field : Realm.fields(cls)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
