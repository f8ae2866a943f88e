// Stand-in for Realm's RealmObject (io.realm.RealmObject, obfuscated g.b.w): base class of the stored beans.
package g.b;

/**
 * An object is managed while it is in the store of {@link p}: created there by b0/c0 and not
 * deleted. Copies from {@link p#V} are not managed.
 */
public abstract class w {

    /** Removes this object from the store; needs a write transaction. */
    public final void deleteFromRealm() {
        p.delete(this);
    }
}
