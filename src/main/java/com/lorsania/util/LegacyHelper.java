/*
 * Deprecated subclass that adds no members to LegacyHelperBase.
 */
package com.lorsania.util;

@Deprecated
public class LegacyHelper extends LegacyHelperBase {
}
