/*
 * Empty interface with no methods, tagged with the KeepClass annotation.
 */
package com.lorsania.app;

import com.lorsania.annotation.KeepClass;

@KeepClass
public interface AppService {
}
