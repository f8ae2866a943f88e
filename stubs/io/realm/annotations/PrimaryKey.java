// Stand-in for Realm's io.realm.annotations.PrimaryKey: marks the field that Realm.createObject(class, primaryKeyValue) fills and keeps unique.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The primary key field of a stored class. Kept at run time, because the stand-in store reads it
 * by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
