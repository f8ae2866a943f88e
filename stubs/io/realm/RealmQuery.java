// Stand-in for Realm's RealmQuery (io.realm.RealmQuery, obfuscated members): conditions on field names, read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import g.b.c0;
import g.b.p;
import g.b.z;

/**
 * Conditions are joined by AND; {@link #q()} starts a new group joined by OR, so AND binds
 * tighter, as in Realm. The query runs when a result is asked for.
 */
public class RealmQuery<E> {

    private final Class<E> cls;
    /** OR of groups, each an AND of conditions. */
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private Comparator<E> order;

    /** Made by g.b.p.p0 (Realm.where). */
    public RealmQuery(Class<E> cls) {
        this.cls = cls;
        groups.add(new ArrayList<>());
    }

    /** equalTo(field, String). */
    public RealmQuery<E> f(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    /** equalTo(field, Integer), on any whole-number field. */
    public RealmQuery<E> e(String fieldName, Integer value) {
        return add(fieldName, v -> value == null ? v == null
                : v instanceof Number && ((Number) v).longValue() == value.longValue());
    }

    /** contains(field, String), case-sensitive. */
    public RealmQuery<E> a(String fieldName, String value) {
        return add(fieldName, v -> v instanceof String && value != null && ((String) v).contains(value));
    }

    /** or(). */
    public RealmQuery<E> q() {
        groups.add(new ArrayList<>());
        return this;
    }

    /** sort(field, order); nulls come first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> s(String fieldName, c0 sortOrder) {
        Field field = field(fieldName);
        Comparator<E> ascending = (x, y) -> {
            Object a = get(field, x);
            Object b = get(field, y);
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : -1) : 1;
            }
            return ((Comparable) a).compareTo(b);
        };
        order = sortOrder == c0.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    /** findAll. */
    public z<E> j() {
        RealmQuery<E> frozen = copy();
        return new z<>(frozen::run);
    }

    /** findAll (the search screen's call). */
    public z<E> k() {
        return j();
    }

    /** findFirst: the first object in the query's order, or null. */
    public E l() {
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
        for (E object : p.rows(cls)) {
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

    private Field field(String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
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
