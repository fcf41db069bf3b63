package com.lorsania.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This annotation are used to keep not only the class<br/>
 * but method and constructors inside it.<br/>
 * 
 */
@Target ({ ElementType.TYPE })
public @interface KeepAll {
}
