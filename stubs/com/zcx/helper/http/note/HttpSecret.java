// Stand-in for the zcx helper library's @HttpSecret, written from this app's callers (conn/*.java):
// a marker only; this app sends requests unencrypted (Conn.ENCRYPTABLE is false).
package com.zcx.helper.http.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpSecret {
    String key();
}
