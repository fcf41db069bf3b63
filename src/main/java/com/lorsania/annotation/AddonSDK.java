/*
 * Marker annotation with no members, for fields, methods, types and constructors.
 */
package com.lorsania.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({
    ElementType.FIELD, 
    ElementType.METHOD,
    ElementType.TYPE,
    ElementType.CONSTRUCTOR
})
public @interface AddonSDK {
}
