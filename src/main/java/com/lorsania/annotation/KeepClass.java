package com.lorsania.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This annotation are used to keep only the class name, the <br/>
 * rest could be obfuscated
 * 
 */
@Target ({ ElementType.TYPE })
public @interface KeepClass {
}
