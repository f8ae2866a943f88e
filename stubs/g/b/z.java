// Stand-in for Realm's RealmResults (io.realm.RealmResults, obfuscated g.b.z): the live result list of a query.
package g.b;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

/**
 * Live like RealmResults: each read runs the query again over the store, so objects created or
 * deleted later show up (or drop out) at once. Iteration runs over a snapshot.
 */
public class z<E> extends AbstractList<E> {

    private final Supplier<List<E>> query;

    /** Made by the stand-in's RealmQuery with the query to run. */
    public z(Supplier<List<E>> query) {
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

    /** deleteFromRealm(int): deletes the object at that position; needs a write transaction. */
    public void c(int location) {
        ((w) get(location)).deleteFromRealm();
    }

    /** deleteAllFromRealm: deletes every object of the result; needs a write transaction. */
    public boolean b() {
        List<E> all = query.get();
        for (E object : all) {
            ((w) object).deleteFromRealm();
        }
        return !all.isEmpty();
    }
}
