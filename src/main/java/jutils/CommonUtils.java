/*
 * Static forwarders that give StringUtils's checks, parsing, logging and messages other names,
 * plus isBlankRow, which asks the row itself.
 */
package jutils;

import java.awt.Component;

import jclient.OrderRow;

/**
 * Short names for common checks and messages; {@link StringUtils} does the work.
 */
public final class CommonUtils {
  /**
   * The same reference as StringUtils.EMPTY.
   */
  public static final String EMPTY_STRING = StringUtils.EMPTY;

  private CommonUtils() {
  }

  public static boolean isEmpty(Object s) {
    return StringUtils.isEmpty(s);
  }

  public static boolean isNotEmpty(Object s) {
    return StringUtils.isNotEmpty(s);
  }

  public static boolean isValid(double d) {
    return StringUtils.isValid(d);
  }

  /**
   * Same call as isValid; the two names are interchangeable.
   */
  public static boolean isDefined(double d) {
    return StringUtils.isValid(d);
  }

  public static boolean isPositive(Object n) {
    return StringUtils.isPositive(n);
  }

  public static boolean areEqual(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  /**
   * Same call as areEqual.
   */
  public static boolean equal(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static String nullToEmpty(String s) {
    return StringUtils.nullToEmpty(s);
  }

  public static double parseDouble(String s) {
    return StringUtils.parseDouble(s);
  }

  public static boolean isVerified() {
    return StringUtils.isVerified();
  }

  /** True for a row that shows no order (a group, summary or spacer row). */
  public static boolean isBlankRow(OrderRow row) {
    // Null counts as blank; otherwise the row's own isOrderRow decides, so any row that is not an
    // order row is blank.
    return row == null || !row.isOrderRow();
  }

  public static void invokeLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void logError(Throwable t) {
    // Forwards to logException, so it follows that method's logging.
    StringUtils.logException(t);
  }

  public static void warning(Object message) {
    // Forwards to StringUtils.warn under a different name.
    StringUtils.warn(message);
  }

  public static void showError(Component parent, Object message) {
    StringUtils.showError(parent, message);
  }
}
