// Stand-in for Realm (io.realm.Realm, obfuscated g.b.p): a working in-memory object store.
package g.b;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

/**
 * One store per {@link #m0} init: the stored objects of each class, in insertion order. Queries
 * return the stored instances themselves, so edits made to them persist. Creating and deleting
 * need a write transaction, which one thread holds at a time; a second {@link #a()} on the same
 * thread fails, one on another thread waits.
 */
public class p {

    /** Guards the store and the write lock. */
    static final Object LOCK = new Object();
    /** The stored objects per class. */
    static Map<Class<?>, List<w>> store = new HashMap<>();
    /** The thread inside a write transaction, or null. */
    static Thread writer;
    static s defaultConfig;
    /** Set by {@link #close()}: a closed instance can no longer be used. */
    private boolean closed;

    /** The block run by {@link #f0}. */
    public interface Transaction {
        void execute(p realm);
    }

    /** Realm.init: starts a fresh, empty store (so each app start, and each test, begins empty). */
    public static void m0(Context context) {
        synchronized (LOCK) {
            store = new HashMap<>();
            writer = null;
            LOCK.notifyAll();
        }
    }

    /** Realm.setDefaultConfiguration. */
    public static void o0(s config) {
        defaultConfig = config;
    }

    /** Realm.getDefaultInstance. */
    public static p i0() {
        if (defaultConfig == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        return new p();
    }

    /** Realm.close: this instance can no longer be used. */
    public void close() {
        closed = true;
    }

    /** Realm.where. */
    public <E extends w> RealmQuery<E> p0(Class<E> cls) {
        checkOpen();
        return new RealmQuery<>(cls);
    }

    /** Realm.beginTransaction. */
    public void a() {
        checkOpen();
        synchronized (LOCK) {
            if (writer == Thread.currentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            while (writer != null) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            writer = Thread.currentThread();
        }
    }

    /** Realm.commitTransaction. */
    public void x() {
        checkOpen();
        synchronized (LOCK) {
            checkWriter();
            writer = null;
            LOCK.notifyAll();
        }
    }

    /**
     * Realm.executeTransaction: runs the block in a write transaction. If it throws, the store and
     * the stored objects' fields go back to how they were, and the throwable is passed on.
     */
    public void f0(Transaction transaction) {
        a();
        Map<Class<?>, List<w>> tables = new HashMap<>();
        Map<w, Object[]> values = new IdentityHashMap<>();
        synchronized (LOCK) {
            for (Map.Entry<Class<?>, List<w>> table : store.entrySet()) {
                tables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (w object : table.getValue()) {
                    values.put(object, read(object));
                }
            }
        }
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            synchronized (LOCK) {
                store.clear();
                store.putAll(tables);
                for (Map.Entry<w, Object[]> object : values.entrySet()) {
                    write(object.getKey(), object.getValue());
                }
            }
            x();
            throw e;
        }
        x();
    }

    /** Realm.createObject for a class without a primary key. */
    public <E extends w> E b0(Class<E> cls) {
        checkOpen();
        if (primaryKey(cls) != null) {
            throw new IllegalArgumentException("'" + cls.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = newInstance(cls);
        synchronized (LOCK) {
            checkWriter();
            table(cls).add(object);
        }
        return object;
    }

    /** Realm.createObject(class, primaryKeyValue): the value goes into the @PrimaryKey field and must be new. */
    public <E extends w> E c0(Class<E> cls, Object primaryKeyValue) {
        checkOpen();
        Field key = primaryKey(cls);
        if (key == null) {
            throw new IllegalArgumentException("'" + cls.getSimpleName() + "' does not have a primary key defined");
        }
        E object = newInstance(cls);
        try {
            key.set(object, convert(primaryKeyValue, key.getType()));
            synchronized (LOCK) {
                checkWriter();
                for (w other : table(cls)) {
                    if (Objects.equals(key.get(other), key.get(object))) {
                        throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                    }
                }
                table(cls).add(object);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    /** Realm.copyFromRealm: unmanaged copies of the objects, in the same order. */
    public <E extends w> List<E> V(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            @SuppressWarnings("unchecked")
            E copy = (E) newInstance(object.getClass());
            write(copy, read(object));
            copies.add(copy);
        }
        return copies;
    }

    /** The stored objects of a class, as a snapshot list; used by the stand-in's RealmQuery. */
    @SuppressWarnings("unchecked")
    public static <E> List<E> rows(Class<E> cls) {
        synchronized (LOCK) {
            List<w> table = store.get(cls);
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }
    }

    /** RealmObject.deleteFromRealm. */
    static void delete(w object) {
        synchronized (LOCK) {
            checkWriter();
            List<w> table = store.get(object.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    static void checkWriter() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    static List<w> table(Class<?> cls) {
        List<w> table = store.get(cls);
        if (table == null) {
            table = new ArrayList<>();
            store.put(cls, table);
        }
        return table;
    }

    /** The stored fields of a class: every non-static, non-transient field below w. */
    static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != w.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field primaryKey(Class<?> cls) {
        for (Field field : fields(cls)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object[] read(Object object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).get(object);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static void write(Object object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                fields.get(i).set(object, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
    }

    /** Fits a number to the key field's type (the callers pass int and long values for an int key). */
    static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        return value;
    }
}
