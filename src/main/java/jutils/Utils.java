package jutils;

import java.awt.Component;
import java.util.List;

/**
 * Short names for common checks, logging and event-thread work; {@link StringUtils} does the work.
 */
public final class Utils {
  public static final String EMPTY = StringUtils.EMPTY;

  private Utils() {
  }

  public static boolean isEmpty(Object s) {
    return StringUtils.isEmpty(s);
  }

  public static boolean isNotEmpty(Object s) {
    return StringUtils.isNotEmpty(s);
  }

  public static boolean isBlank(Object s) {
    return StringUtils.isBlank(s);
  }

  public static boolean isValid(double d) {
    return StringUtils.isValid(d);
  }

  public static boolean isSpecified(Object o) {
    return StringUtils.isValid(o);
  }

  public static boolean equal(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static boolean isEqual(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  @SafeVarargs
  public static <T> List<T> asList(T... values) {
    return StringUtils.asList(values);
  }

  public static void assertTrue(boolean condition) {
    StringUtils.assertTrue(condition);
  }

  public static void log(String message) {
    StringUtils.log(message);
  }

  public static void log(String message, Object... args) {
    StringUtils.log(message, args);
  }

  public static void logError(Object message) {
    StringUtils.logError(message);
  }

  public static void logError(String message, Throwable t) {
    StringUtils.err(message, t);
  }

  public static void logWarning(String message) {
    StringUtils.warn(message);
  }

  public static void reportError(Object message) {
    StringUtils.reportError(message);
  }

  /** Logs the report with the caller's stack. */
  public static void report(Object report) {
    StringUtils.reportError(report);
  }

  /** A report of the current thread and caller. */
  public static String getReport() {
    return StringUtils.debugInfo();
  }

  public static void invokeLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void placeWindow(Component c) {
    StringUtils.placeWindow(c);
  }

  public static boolean getFlag() {
    return StringUtils.getFlag();
  }

  public static void setFlag(boolean value) {
    StringUtils.setFlag(value);
  }

  public static boolean shouldReset() {
    return StringUtils.shouldReset();
  }

  /** True when the features of this part of the client may be used: the client is ready. */
  public static boolean isAvailable() {
    return StringUtils.isReady();
  }

  /** True when dialogs open without blocking the other windows (the "jutils.modeless" setting). */
  public static boolean isModeless() {
    return Boolean.getBoolean("jutils.modeless");
  }

  /** True when menu texts get a space of padding (on platforms other than the Mac). */
  public static boolean padsMenuText() {
    return !StringUtils.isMac();
  }
}
