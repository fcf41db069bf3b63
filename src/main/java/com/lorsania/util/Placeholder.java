/*
 * Empty package-private class with no members or behaviour.
 */
package com.lorsania.util;

class Placeholder {
}
