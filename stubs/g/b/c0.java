// Stand-in for Realm's Sort (io.realm.Sort, obfuscated g.b.c0): the order of RealmQuery.s(field, order).
package g.b;

public enum c0 {
    ASCENDING,
    DESCENDING
}
