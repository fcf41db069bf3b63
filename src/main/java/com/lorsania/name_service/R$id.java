/*
 * Declares two public static final int constants, horizontal and vertical, and nothing else.
 */
package com.lorsania.name_service;

public final class R$id {
  public static final int horizontal = 0x7f0e0012;
  public static final int vertical = 0x7f0e0013;
}
