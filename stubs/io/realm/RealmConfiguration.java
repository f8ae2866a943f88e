// Stand-in for Realm's RealmConfiguration and its Builder.
package io.realm;

/**
 * The configuration handed to {@link Realm#setDefaultConfiguration}. The in-memory store has no file and no thread rules,
 * so the builder flags are taken and have no effect.
 */
public class RealmConfiguration {

    public static class Builder {

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
