// Stand-in for Realm's RealmResults: the live result list of a query.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

/**
 * Live like RealmResults: each read runs the query again over the store, so objects created or
 * deleted later show up (or drop out) at once. Iteration runs over a snapshot.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Supplier<List<E>> query;

    /** Made by the stand-in's RealmQuery with the query to run. */
    public RealmResults(Supplier<List<E>> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.get().get(index);
    }

    @Override
    public int size() {
        return query.get().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(query.get()).iterator();
    }

    /** Deletes the object at that position; needs a write transaction. */
    public void deleteFromRealm(int location) {
        ((RealmObject) get(location)).deleteFromRealm();
    }

    /** Deletes every object of the result; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        List<E> all = query.get();
        for (E object : all) {
            ((RealmObject) object).deleteFromRealm();
        }
        return !all.isEmpty();
    }
}
