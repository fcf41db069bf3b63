/*
 * Declares one public static final int constant named orientation.
 */
package com.lorsania.name_service;

public final class R$attr {
  public static final int orientation = 0x7f010004;
}
