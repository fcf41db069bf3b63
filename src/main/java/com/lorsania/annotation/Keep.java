package com.lorsania.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This annotation is used to keep the annotated fields and methods.
 */
@Target ({ ElementType.FIELD, ElementType.METHOD })
public @interface Keep {
}
