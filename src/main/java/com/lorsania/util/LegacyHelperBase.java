package com.lorsania.util;

/**
 * Base of the deprecated LegacyHelper; it holds nothing.
 */
@Deprecated
public class LegacyHelperBase {
}
