// Stand-in for Realm's Java API (io.realm, in memory): marks the field that
// Realm.insertOrUpdate matches on to update a stored object instead of adding one.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
