// Stand-in for Realm's Java API (io.realm, in memory): base class of the models. It holds no
// state, so Gson reads and writes the models' own fields only.
package io.realm;

public abstract class RealmObject {
}
