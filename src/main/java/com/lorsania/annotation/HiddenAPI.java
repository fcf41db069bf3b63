package com.lorsania.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Mark method / constructor / type that should not be used by users.
 *
 */

@Target({
	// Fields are accepted too, as well as the kinds the comment above lists.
	ElementType.FIELD, 
        ElementType.METHOD,
        ElementType.CONSTRUCTOR, 
        ElementType.TYPE})
public @interface HiddenAPI {
}
