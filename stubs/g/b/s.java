// Stand-in for Realm's RealmConfiguration (io.realm.RealmConfiguration, obfuscated g.b.s) and its Builder (g.b.s.a).
package g.b;

/**
 * The configuration handed to {@link p#o0}. The in-memory store has no file and no thread rules,
 * so the builder flags are taken and have no effect.
 */
public class s {

    /** RealmConfiguration.Builder. */
    public static class a {

        /** allowWritesOnUiThread. */
        public a b(boolean allow) {
            return this;
        }

        /** allowQueriesOnUiThread. */
        public a a(boolean allow) {
            return this;
        }

        /** build. */
        public s c() {
            return new s();
        }
    }
}
