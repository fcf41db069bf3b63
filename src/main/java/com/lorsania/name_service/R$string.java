/*
 * Holds four public static final int constants, named after a metrics dump's start, its success
 * and two failure cases.
 */
package com.lorsania.name_service;

public final class R$string {
  public static final int test_metrics_dump_failed_database_closed = 0x7f070151;
  public static final int test_metrics_dump_failed_exception = 0x7f070152;
  public static final int test_metrics_dump_start = 0x7f070153;
  public static final int test_metrics_dump_success = 0x7f070154;
}
