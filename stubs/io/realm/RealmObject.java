// Stand-in for Realm's RealmObject: base class of the stored beans.
package io.realm;

/**
 * An object is managed while it is in the store of {@link Realm}: created there by createObject and not
 * deleted. Copies from {@link Realm#copyFromRealm} are not managed.
 */
public abstract class RealmObject {

    /** Removes this object from the store; needs a write transaction. */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }
}
