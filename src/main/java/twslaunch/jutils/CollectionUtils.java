package twslaunch.jutils;

import java.awt.Component;
import java.awt.Window;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import jutils.StringUtils;

/**
 * Checks and helpers of the launcher: the work is done by {@link StringUtils}; the names here are
 * the ones the launcher's callers use. Also runs tasks on the event thread or in the background.
 */
public final class CollectionUtils {
  private CollectionUtils() {
  }

  public static boolean isEmpty(Object o) {
    return StringUtils.isEmpty(o);
  }

  public static boolean isNotEmpty(Object o) {
    return StringUtils.isNotEmpty(o);
  }

  public static boolean isNullOrEmpty(Object o) {
    return StringUtils.isEmpty(o);
  }

  public static boolean isEmptyMap(Map<?, ?> map) {
    return StringUtils.isEmpty(map);
  }

  public static boolean isBlank(String s) {
    return StringUtils.isBlank(s);
  }

  public static boolean isBlank(Object o) {
    return StringUtils.isBlank(o);
  }

  public static boolean isNotBlank(Object o) {
    return StringUtils.isNotBlank(o);
  }

  public static boolean hasText(Object o) {
    return StringUtils.hasText(o);
  }

  public static boolean hasContent(Object o) {
    return StringUtils.hasText(o);
  }

  public static boolean isNull(Object o) {
    return o == null;
  }

  public static boolean isPresent(Object o) {
    return StringUtils.isValid(o);
  }

  public static boolean isTrue(Object o) {
    return StringUtils.isTruthy(o);
  }

  /** True when the combo box, list, collection or text has items. */
  public static boolean isPopulated(Object o) {
    if (o instanceof JComboBox) {
      return ((JComboBox<?>) o).getItemCount() > 0;
    }
    if (o instanceof JList) {
      return ((JList<?>) o).getModel().getSize() > 0;
    }
    return StringUtils.isNotEmpty(o);
  }

  /** True when the launcher lists items to offer (the "jutils.items" setting, on unless set false). */
  public static boolean hasItems() {
    return Boolean.parseBoolean(System.getProperty("jutils.items", "true"));
  }

  public static boolean isValid(double d) {
    return StringUtils.isValid(d);
  }

  public static boolean isValid(Object o) {
    return StringUtils.isValid(o);
  }

  public static boolean isUnavailable(double d) {
    return !StringUtils.isValid(d);
  }

  public static boolean isZero(Object o) {
    return StringUtils.isZero(o);
  }

  /** True for a TCP port number. */
  public static boolean isValidPort(int port) {
    return port > 0 && port <= 65535;
  }

  public static boolean areEqual(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static boolean equal(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static boolean isEqual(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static boolean namesEqual(String a, String b) {
    return StringUtils.namesEqual(a, b);
  }

  public static boolean matches(Object text, String regex) {
    return StringUtils.matches(text, regex);
  }

  public static boolean contains(Object container, Object value) {
    return StringUtils.contains(container, value);
  }

  public static boolean isMac() {
    return StringUtils.isMac();
  }

  /** True when the launcher runs with its small layout (the "jutils.compact" setting). */
  public static boolean isCompactMode() {
    return StringUtils.isCompact() || Boolean.getBoolean("jutils.compact");
  }

  public static boolean isEnabled() {
    return StringUtils.isEnabled();
  }

  public static String normalize(Object text) {
    return StringUtils.normalize(text);
  }

  public static String nullToEmpty(Object o) {
    return StringUtils.nullToEmpty(o);
  }

  public static String format(String pattern, Object... args) {
    return StringUtils.format(pattern, args);
  }

  public static String toHtml(String text) {
    return StringUtils.toHtml(text);
  }

  public static String escapeText(Object text) {
    return StringUtils.escapeHtml(text);
  }

  public static String toPlainText(String html) {
    return StringUtils.htmlToText(html);
  }

  public static String toText(Object o) {
    return StringUtils.toDisplayText(o);
  }

  /** The name as a lookup key: trimmed and upper case. */
  public static String toKey(Object name) {
    return StringUtils.normalize(name).toUpperCase(Locale.ROOT);
  }

  /** The symbol as a lookup key: trimmed, upper case, spaces removed. */
  public static String toSymbolKey(Object symbol) {
    return toKey(symbol).replace(" ", "");
  }

  /** The search text as a query: trimmed, with runs of white space made single spaces. */
  public static String toQuery(Object text) {
    return StringUtils.clean(StringUtils.nullToEmpty(text));
  }

  /** The text encoded for a URL. */
  public static String encode(String text) {
    return URLEncoder.encode(StringUtils.nullToEmpty(text), StandardCharsets.UTF_8).replace("+", "%20");
  }

  /** Mail addresses separated by commas or semicolons, each encoded for a mailto link. */
  public static String encodeRecipients(String recipients) {
    List<String> out = new ArrayList<>();
    for (String r : StringUtils.splitParts(recipients)) {
      out.add(encode(r));
    }
    return String.join(",", out);
  }

  /** The values' texts made by the function, joined with ", ". */
  public static <T> String join(Collection<T> values, Function<? super T, String> toText) {
    return StringUtils.joinLimited(values, toText, Integer.MAX_VALUE);
  }

  /** The texts joined with commas, as saved in the settings. */
  public static String joinList(Collection<String> values) {
    return StringUtils.join(values, ",");
  }

  /** The text split at commas, trimmed. */
  public static List<String> splitList(String text) {
    return new Vector<>(StringUtils.splitToList(text));
  }

  /** The text split at the separator into lines of at most the width. */
  public static List<String> splitLines(String text, int width, String separator) {
    List<String> lines = new ArrayList<>();
    StringBuilder line = new StringBuilder();
    for (String part : StringUtils.split(StringUtils.nullToEmpty(text), separator)) {
      String piece = line.length() == 0 ? part : separator + part;
      if (line.length() > 0 && line.length() + piece.length() > width) {
        lines.add(line.toString());
        line.setLength(0);
        piece = part;
      }
      line.append(piece);
    }
    if (line.length() > 0) {
      lines.add(line.toString());
    }
    return lines;
  }

  // ---- running tasks

  public static void invokeLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void runLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void post(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void dispatch(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void runOnEdt(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  public static void runInEdt(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  public static void executeOnEdt(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  public static void execute(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  public static void invoke(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  public static void run(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  public static void a(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  /** Runs the callback on the event thread, logging what it throws. */
  public static void runCallback(Runnable task) {
    StringUtils.runOnEdt(() -> StringUtils.runSafely(task));
  }

  public static void runSafely(Runnable task) {
    StringUtils.runSafely(task);
  }

  public static void runAsync(Runnable task) {
    StringUtils.runAsync(task);
  }

  public static void runInBackground(Runnable task) {
    StringUtils.runAsync(task);
  }

  public static void submit(Runnable task) {
    StringUtils.runAsync(task);
  }

  // ---- windows

  public static void centerOnScreen(Component c) {
    StringUtils.centerOnScreen(c);
  }

  public static void positionWindow(Component c) {
    StringUtils.placeWindow(c);
  }

  /** Sizes and places the window, and makes it resizable or not. */
  public static void configureWindow(Window w, boolean resizable) {
    if (w instanceof java.awt.Frame) {
      ((java.awt.Frame) w).setResizable(resizable);
    } else if (w instanceof java.awt.Dialog) {
      ((java.awt.Dialog) w).setResizable(resizable);
    }
    SwingUtilities.invokeLater(() -> StringUtils.placeWindow(w));
  }
}
