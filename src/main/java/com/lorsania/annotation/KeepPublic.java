package com.lorsania.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This annotation will keep the class name, methods and fields<br/>
 * For all public 
 */
@Target ({ ElementType.TYPE })
public @interface KeepPublic {
}
