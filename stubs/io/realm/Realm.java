// Stand-in for Realm: a working in-memory object store.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.annotations.PrimaryKey;

/**
 * One store per {@link #init}: the stored objects of each class, in insertion order. Queries
 * return the stored instances themselves, so edits made to them persist. Creating and deleting
 * need a write transaction, which one thread holds at a time; a second {@link #beginTransaction()} on the same
 * thread fails, one on another thread waits.
 */
public class Realm {

    /** Guards the store and the write lock. */
    static final Object LOCK = new Object();
    /** The stored objects per class. */
    static Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    /** The thread inside a write transaction, or null. */
    static Thread writer;
    static RealmConfiguration defaultConfig;
    /** Set by {@link #close()}: a closed instance can no longer be used. */
    private boolean closed;

    /** The block run by {@link #executeTransaction}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts a fresh, empty store (so each app start, and each test, begins empty). */
    public static void init(Context context) {
        // Unlike Realm, whose data lives in a file and survives init, this drops every stored
        // object and also clears a write lock that any thread may still hold, waking the threads
        // waiting for it.
        synchronized (LOCK) {
            store = new HashMap<>();
            writer = null;
            LOCK.notifyAll();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration config) {
        defaultConfig = config;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfig == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        // Each call makes a separate instance, unlike Realm, which hands out one reference-counted
        // instance per thread, so closing one instance here leaves the others usable.
        return new Realm();
    }

    /** This instance can no longer be used. */
    public void close() {
        closed = true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> cls) {
        checkOpen();
        return new RealmQuery<>(cls);
    }

    public void beginTransaction() {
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

    public void commitTransaction() {
        checkOpen();
        synchronized (LOCK) {
            checkWriter();
            writer = null;
            LOCK.notifyAll();
        }
    }

    /**
     * Runs the block in a write transaction. If it throws, the store and
     * the stored objects' fields go back to how they were, and the throwable is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        Map<RealmObject, Object[]> values = new IdentityHashMap<>();
        synchronized (LOCK) {
            for (Map.Entry<Class<?>, List<RealmObject>> table : store.entrySet()) {
                tables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject object : table.getValue()) {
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
                for (Map.Entry<RealmObject, Object[]> object : values.entrySet()) {
                    write(object.getKey(), object.getValue());
                }
            }
            commitTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** createObject for a class without a primary key. */
    public <E extends RealmObject> E createObject(Class<E> cls) {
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

    /** The primary key value goes into the @PrimaryKey field and must be new. */
    public <E extends RealmObject> E createObject(Class<E> cls, Object primaryKeyValue) {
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
                for (RealmObject other : table(cls)) {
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

    /** Unmanaged copies of the objects, in the same order. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        // Unlike Realm, which rejects unmanaged objects and copies linked objects and lists
        // deeply, this copies any object's fields one level deep, so a copy shares its referenced
        // objects and lists with the stored one.
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            @SuppressWarnings("unchecked")
            E copy = (E) newInstance(object.getClass());
            write(copy, read(object));
            copies.add(copy);
        }
        return copies;
    }

    /** The stored objects of a class, as a snapshot list; used by RealmQuery. */
    @SuppressWarnings("unchecked")
    public static <E> List<E> rows(Class<E> cls) {
        synchronized (LOCK) {
            List<RealmObject> table = store.get(cls);
            // The list holds the stored objects themselves, and their fields are plain Java
            // fields, so unlike Realm nothing stops an edit to them outside a write transaction.
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }
    }

    /** Removes the object from the store; {@link RealmObject#deleteFromRealm()}. */
    static void delete(RealmObject object) {
        synchronized (LOCK) {
            checkWriter();
            List<RealmObject> table = store.get(object.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        // The removed object keeps its field values and stays readable, unlike
                        // Realm, where reading a deleted object throws.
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

    static List<RealmObject> table(Class<?> cls) {
        List<RealmObject> table = store.get(cls);
        if (table == null) {
            table = new ArrayList<>();
            store.put(cls, table);
        }
        return table;
    }

    /** The stored fields of a class: every non-static, non-transient field below RealmObject. */
    static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != RealmObject.class; c = c.getSuperclass()) {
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
