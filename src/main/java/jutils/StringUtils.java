package jutils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers shared by the whole client: text and number checks, equality, formatting,
 * logging, message boxes, running work on the Swing event thread and window placement.
 * Where callers use several names for one piece of work, one body does it and the other names call it.
 */
public final class StringUtils implements NodeFlags {
  private static final Logger LOG = LogManager.getLogger(StringUtils.class);

  public static final String EMPTY = "";
  public static final String EMPTY_STRING = EMPTY;
  public static final String EMPTY_TEXT = EMPTY;
  public static final String EMPTY_VALUE = EMPTY;
  public static final String EMPTY_REPLACEMENT = EMPTY;
  public static final String BLANK = EMPTY;
  public static final String DEFAULT_STRING = EMPTY;
  public static final String DEFAULT_TEXT = EMPTY;
  public static final String DEFAULT_VALUE = EMPTY;
  public static final String FALLBACK_TEXT = EMPTY;
  /** Text used in place of a value that is not there. */
  public static final String NO_VALUE = "-";
  public static final String EMPTY_MARKER = NO_VALUE;
  public static final String NOT_APPLICABLE = "N/A";
  public static final String NOT_AVAILABLE = NOT_APPLICABLE;
  public static final String UNAVAILABLE = NOT_APPLICABLE;
  public static final String NOT_SET = EMPTY;
  public static final String NONE = "None";
  public static final String INVALID = "Invalid";
  public static final String NULL_STRING = "null";
  public static final String NULL_VALUE_TEXT = NULL_STRING;
  public static final String NO_NOTE_TEXT = EMPTY;
  public static final String READ_ONLY_TEXT = "Read-only";
  /** A single space: keeps a label's height when it has no text. */
  public static final String PLACEHOLDER = " ";
  public static final String MARKER = "*";
  public static final String SUFFIX_MARK = "*";
  public static final String DEFAULT_SUFFIX = "...";
  public static final String OVERFLOW_TEXT = "...";
  public static final String SEPARATOR = "/";
  public static final String KEY_SEPARATOR = "|";
  public static final String OUTER_SPLIT = ";";
  public static final String NEWLINE = "\n";
  public static final String LINE_SEPARATOR = System.lineSeparator();
  public static final String LINE_SEPARATOR_REGEX = "\\r?\\n";
  public static final byte[] LINE_END = System.lineSeparator().getBytes();
  public static final String ACTION_COMMAND = "action";
  public static final String ANNOUNCEMENT_KEY = "announcement";
  public static final String BUILDER_TOGGLE = "builder";
  public static final String DEFAULT = "Default";
  public static final String DEFAULT_TITLE = EMPTY;
  public static final String DEFAULT_STYLE = "default";
  public static final String DEFAULT_PORTFOLIO_UPDATE = "DEFAULT";
  public static final String DEFAULT_URL_PARAMS = EMPTY;
  public static final String YES_ANSWER = "Yes";
  public static final String CANCEL_ANSWER = "Cancel";
  public static final String al = EMPTY;
  public static final String defaultType = EMPTY;
  public static final String defaultValue = EMPTY;
  public static final Double ZERO = 0.0;
  public static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
  /** Month codes of futures symbols, January first. */
  public static final String[] yearCodes = {"F", "G", "H", "J", "K", "M", "N", "Q", "U", "V", "X", "Z"};

  public static final NumberFormat NUMBER_FORMAT = new DecimalFormat("#,##0.##");
  public static final NumberFormat PERCENT_FORMAT = new DecimalFormat("0.00%");
  public static final NumberFormat RATIO_FORMAT = new DecimalFormat("0.00");
  public static final NumberFormat PLAIN_FORMAT = new DecimalFormat("0.########");

  /** Runs each task on the Swing event thread, at once when already there. */
  public static final Executor EDT_EXECUTOR = StringUtils::runOnEdt;
  public static final Executor SWING_EXECUTOR = EDT_EXECUTOR;
  public static final Executor UI_EXECUTOR = EDT_EXECUTOR;
  public static final Executor EXECUTOR = EDT_EXECUTOR;
  public static final Executor R = EDT_EXECUTOR;

  private static final double EPSILON = 1e-10;
  private static final Object LOCK = new Object();
  private static final Object DIALOG_LOCK = new Object();
  private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "jutils-background");
    t.setDaemon(true);
    return t;
  });
  private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "jutils-scheduler");
    t.setDaemon(true);
    return t;
  });
  private static final Set<Object> PENDING_KEYS = ConcurrentHashMap.newKeySet();
  private static final Map<Object, Runnable> KEYED_TASKS = new ConcurrentHashMap<>();
  private static final List<Object> REGISTERED = new CopyOnWriteArrayList<>();

  private StringUtils() {
  }

  // ---- emptiness of text, collections, maps and arrays

  /** True for null, an empty text, collection, map or array, or an empty Optional. */
  public static boolean isEmpty(Object o) {
    if (o == null) {
      return true;
    }
    if (o instanceof CharSequence) {
      return ((CharSequence) o).length() == 0;
    }
    if (o instanceof Collection) {
      return ((Collection<?>) o).isEmpty();
    }
    if (o instanceof Map) {
      return ((Map<?, ?>) o).isEmpty();
    }
    if (o instanceof Optional) {
      return !((Optional<?>) o).isPresent();
    }
    if (o.getClass().isArray()) {
      return Array.getLength(o) == 0;
    }
    return false;
  }

  /** True for null or text of white space only; other values as {@link #isEmpty(Object)}. */
  public static boolean isBlank(Object o) {
    if (o instanceof CharSequence) {
      CharSequence s = (CharSequence) o;
      for (int i = 0; i < s.length(); i++) {
        if (!Character.isWhitespace(s.charAt(i))) {
          return false;
        }
      }
      return true;
    }
    return isEmpty(o);
  }

  public static boolean isNotEmpty(Object o) {
    return !isEmpty(o);
  }

  public static boolean isNotBlank(Object o) {
    return !isBlank(o);
  }

  /** True when the text has a character other than white space. */
  public static boolean hasText(Object o) {
    return !isBlank(o);
  }

  public static boolean hasContent(Object o) {
    return !isBlank(o);
  }

  public static boolean isNonBlank(Object o) {
    return !isBlank(o);
  }

  public static boolean isNonEmpty(Object o) {
    return !isEmpty(o);
  }

  public static boolean nonEmpty(Object o) {
    return !isEmpty(o);
  }

  public static boolean notEmpty(Object o) {
    return !isEmpty(o);
  }

  public static boolean isNullOrEmpty(Object o) {
    return isEmpty(o);
  }

  public static boolean nullOrEmpty(Object o) {
    return isEmpty(o);
  }

  public static boolean isEmptyText(Object o) {
    return isEmpty(o);
  }

  public static boolean isEmptyValue(Object o) {
    return isEmpty(o);
  }

  public static boolean isBlankValue(Object o) {
    return isBlank(o);
  }

  public static boolean isEmptyCollection(Object o) {
    return isEmpty(o);
  }

  public static boolean isEmptyCode(Object code) {
    return isBlank(code);
  }

  /** True when the text is empty: short name of {@link #isEmpty(Object)}. */
  public static boolean c(String s) {
    return isEmpty(s);
  }

  /** True when the text is not empty. */
  public static boolean d(String s) {
    return isNotEmpty(s);
  }

  /** True when the text is not empty. */
  public static boolean e(String s) {
    return isNotEmpty(s);
  }

  /** The values as a list. */
  @SafeVarargs
  public static <T> List<T> e(T... values) {
    return asList(values);
  }

  /** True when the value is null. */
  public static boolean b(Object o) {
    return o == null;
  }

  public static boolean isNull(Object o) {
    return o == null;
  }

  public static boolean isNotNull(Object o) {
    return o != null;
  }

  public static boolean notNull(Object o) {
    return o != null;
  }

  /** The text, or an empty text for null. */
  public static String notNull(String s) {
    return s == null ? EMPTY : s;
  }

  /** The text, or "" for null. */
  public static String a(String s) {
    return nullToEmpty(s);
  }

  public static String nullToEmpty(Object o) {
    return o == null ? EMPTY : o.toString();
  }

  public static String emptyIfNull(Object o) {
    return nullToEmpty(o);
  }

  public static String nonNull(String s) {
    return notNull(s);
  }

  public static String safe(Object o) {
    return nullToEmpty(o);
  }

  public static String safeString(Object o) {
    return nullToEmpty(o);
  }

  public static String asString(Object o) {
    return nullToEmpty(o);
  }

  public static String valueOf(Object o) {
    return nullToEmpty(o);
  }

  /** The number as text, without a trailing ".0" for whole numbers. */
  public static String valueOf(double d) {
    return formatPlain(d);
  }

  public static String emptyString() {
    return EMPTY;
  }

  /** The iterable, or an empty one for null, for use in a for-each loop. */
  public static <T> Iterable<T> nullSafe(Iterable<T> it) {
    return it == null ? Collections.<T>emptyList() : it;
  }

  /** The first value that is not null, or null when all are. */
  @SafeVarargs
  public static <T> T firstNonNull(T... values) {
    if (values != null) {
      for (T v : values) {
        if (v != null) {
          return v;
        }
      }
    }
    return null;
  }

  /** The first text that is not empty, or an empty text. */
  public static String firstNonEmpty(String... values) {
    if (values != null) {
      for (String v : values) {
        if (isNotEmpty(v)) {
          return v;
        }
      }
    }
    return EMPTY;
  }

  /** True when the value counts as yes: a true Boolean, "true", "yes", "y", "1" or a non-zero number. */
  public static boolean isTruthy(Object o) {
    if (o instanceof Boolean) {
      return (Boolean) o;
    }
    if (o instanceof Number) {
      return ((Number) o).doubleValue() != 0;
    }
    if (o == null) {
      return false;
    }
    String s = o.toString().trim().toLowerCase(Locale.ROOT);
    return s.equals("true") || s.equals("yes") || s.equals("y") || s.equals("1") || s.equals("on");
  }

  public static boolean isTrue(Object o) {
    return isTruthy(o);
  }

  // ---- equality and comparison

  /** Null-safe equality; numbers of different boxed types compare by value. */
  public static boolean areEqual(Object a, Object b) {
    if (a == b) {
      return true;
    }
    if (a == null || b == null) {
      return false;
    }
    if (a instanceof Number && b instanceof Number && a.getClass() != b.getClass()) {
      return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
    }
    if (a.getClass().isArray() && b.getClass().isArray()) {
      return Objects.deepEquals(a, b);
    }
    return a.equals(b);
  }

  /** True when the numbers are within the tolerance of each other. */
  public static boolean a(double a, double b, double tolerance) {
    return approxEquals(a, b, tolerance);
  }

  public static boolean areEqual(double a, double b, double tolerance) {
    return approxEquals(a, b, tolerance);
  }

  public static boolean isEqual(double a, double b, double tolerance) {
    return approxEquals(a, b, tolerance);
  }

  public static boolean a(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean equal(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean equals(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean isEqual(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean same(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean isSame(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean safeEquals(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean equalsSafe(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean equalsNullSafe(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean objectsEqual(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean equalObjects(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean equalsValue(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean sameValue(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean isSameValue(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean sameTarget(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean sameContract(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean sameGroup(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean sameColor(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean sameFont(Font a, Font b) {
    return areEqual(a, b);
  }

  public static boolean sameSize(Dimension a, Dimension b) {
    return areEqual(a, b);
  }

  public static boolean sameBounds(Rectangle a, Rectangle b) {
    return areEqual(a, b);
  }

  public static boolean boundsEqual(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean isSameNode(TreeNode a, TreeNode b) {
    return areEqual(a, b);
  }

  public static boolean match(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean isSameBar(Object a, Object b, Object barSize) {
    if (a instanceof Number && b instanceof Number && barSize instanceof Number) {
      long size = ((Number) barSize).longValue();
      return size > 0 && ((Number) a).longValue() / size == ((Number) b).longValue() / size;
    }
    return areEqual(a, b);
  }

  /** True when both collections hold the same elements, in any order. */
  public static boolean sameElements(Collection<?> a, Collection<?> b) {
    if (a == null || b == null) {
      return a == b;
    }
    return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
  }

  /** True when both lists hold equal elements in the same order. */
  public static boolean sameItems(List<?> a, List<?> b) {
    return areEqual(a, b);
  }

  /** True when the objects are equal; a difference is logged with the name of what differs. */
  public static boolean equalsWithLog(String name, Object a, Object b) {
    boolean eq = areEqual(a, b);
    if (!eq) {
      LOG.debug("{} differs: {} != {}", name, a, b);
    }
    return eq;
  }

  /** Equality of texts where null and an empty text are the same. */
  public static boolean equalStrings(Object a, Object b) {
    return nullToEmpty(a).equals(nullToEmpty(b));
  }

  public static boolean stringsEqual(Object a, Object b) {
    return equalStrings(a, b);
  }

  public static boolean textEquals(Object a, Object b) {
    return equalStrings(a, b);
  }

  public static boolean equalText(Object a, Object b) {
    return equalStrings(a, b);
  }

  public static boolean equalsText(Object a, Object b) {
    return equalStrings(a, b);
  }

  public static boolean sameText(Object a, Object b) {
    return equalStrings(a, b);
  }

  public static boolean isSameText(Object a, Object b) {
    return equalStrings(a, b);
  }

  public static boolean matchesValue(String a, String b) {
    return equalStrings(a, b);
  }

  /** Equality of names, ignoring case and surrounding white space. */
  public static boolean namesEqual(String a, String b) {
    return nullToEmpty(a).trim().equalsIgnoreCase(nullToEmpty(b).trim());
  }

  public static boolean nameEquals(String a, String b) {
    return namesEqual(a, b);
  }

  public static boolean matchesKey(String key, String expected) {
    return namesEqual(key, expected);
  }

  /** Null-safe equality ignoring case. */
  public static boolean equalsIgnoreCase(Object a, Object b) {
    if (a == null || b == null) {
      return a == b;
    }
    return a.toString().equalsIgnoreCase(b.toString());
  }

  public static boolean areEqualIgnoreCase(Object a, Object b) {
    return equalsIgnoreCase(a, b);
  }

  /** True when the text equals one of the values. */
  public static boolean equalsAny(String s, String... values) {
    if (values != null) {
      for (String v : values) {
        if (areEqual(s, v)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * True when the text is the given value, or matches it read as a regular expression (clearing
   * rules hold patterns, while names such as "Smith (U123)" must match themselves); false for nulls.
   */
  public static boolean matches(Object text, String regex) {
    if (text == null || regex == null) {
      return false;
    }
    if (text.toString().equals(regex)) {
      return true;
    }
    try {
      return text.toString().matches(regex);
    } catch (RuntimeException e) {
      return false;
    }
  }

  /** True when the two values are equal, both null included (e.g. two paints). */
  public static boolean matches(Object a, Object b) {
    return java.util.Objects.equals(a, b);
  }

  /** True when the text holds the filter, ignoring case; an empty filter matches all. */
  public static boolean matchesFilter(String text, Object filter) {
    String f = nullToEmpty(filter).trim().toLowerCase(Locale.ROOT);
    return f.isEmpty() || nullToEmpty(text).toLowerCase(Locale.ROOT).contains(f);
  }

  /** True when the text, split on commas, semicolons or white space, has the token (ignoring case). */
  public static boolean matchesToken(String text, Object token) {
    if (text == null || token == null) {
      return false;
    }
    for (String t : text.split("[,;\\s]+")) {
      if (t.equalsIgnoreCase(token.toString().trim())) {
        return true;
      }
    }
    return false;
  }

  public static boolean startsWith(String s, String prefix) {
    return s != null && prefix != null && s.startsWith(prefix);
  }

  /** True when the array holds the value. */
  public static boolean contains(Object[] array, Object value) {
    if (array != null) {
      for (Object o : array) {
        if (areEqual(o, value)) {
          return true;
        }
      }
    }
    return false;
  }

  /** True when the text, collection or array holds the value. */
  public static boolean contains(Object container, Object value) {
    if (container == null) {
      return false;
    }
    if (container instanceof Object[]) {
      return contains((Object[]) container, value);
    }
    if (container instanceof Collection) {
      return ((Collection<?>) container).contains(value);
    }
    if (container instanceof Map) {
      return ((Map<?, ?>) container).containsKey(value);
    }
    if (container.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(container); i++) {
        if (areEqual(Array.get(container, i), value)) {
          return true;
        }
      }
      return false;
    }
    return value != null && container.toString().contains(value.toString());
  }

  /** True when the text holds one of the values. */
  public static boolean containsAny(Object text, String... values) {
    if (text == null || values == null) {
      return false;
    }
    String s = text.toString();
    for (String v : values) {
      if (v != null && s.contains(v)) {
        return true;
      }
    }
    return false;
  }

  /** True when one of the items equals the text, ignoring case. */
  public static boolean stringContainsItem(Object[] items, Object text) {
    if (items != null && text != null) {
      for (Object o : items) {
        if (o != null && o.toString().equalsIgnoreCase(text.toString())) {
          return true;
        }
      }
    }
    return false;
  }

  /** Position of the value in the array, or -1. */
  public static int indexOf(Object[] array, Object value) {
    if (array != null) {
      for (int i = 0; i < array.length; i++) {
        if (areEqual(array[i], value)) {
          return i;
        }
      }
    }
    return -1;
  }

  /** Null-safe comparison: nulls first; comparables by natural order, other values by their text. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static int compare(Object a, Object b) {
    if (a == b) {
      return 0;
    }
    if (a == null) {
      return -1;
    }
    if (b == null) {
      return 1;
    }
    if (a instanceof Number && b instanceof Number) {
      return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }
    if (a instanceof Comparable && a.getClass().isInstance(b)) {
      return ((Comparable) a).compareTo(b);
    }
    return a.toString().compareTo(b.toString());
  }

  public static int compareNullable(Object a, Object b) {
    return compare(a, b);
  }

  public static int compareValues(Object a, Object b) {
    return compare(a, b);
  }

  public static int compareDistribution(Object a, Object b) {
    return compare(a, b);
  }

  public static int compareBooleans(Boolean a, Boolean b) {
    return compare(a, b);
  }

  /** Null-safe text comparison ignoring case. */
  public static int compareStrings(Object a, Object b) {
    return String.CASE_INSENSITIVE_ORDER.compare(nullToEmpty(a), nullToEmpty(b));
  }

  public static int compareText(Object a, Object b) {
    return compareStrings(a, b);
  }

  /** The value as a Comparable: itself when comparable, otherwise its text. */
  @SuppressWarnings("rawtypes")
  public static Comparable toComparable(Object o) {
    if (o == null || o instanceof Comparable) {
      return (Comparable) o;
    }
    return o.toString();
  }

  /** Hash code of the values, null-safe. */
  public static int hash(Object... values) {
    return Arrays.deepHashCode(values);
  }

  public static int hashOf(Object... values) {
    return hash(values);
  }

  public static int hashCodeOf(Object... values) {
    return hash(values);
  }

  /** Hash code of the values. */
  public static int c(Object... values) {
    return hash(values);
  }

  public static int safeHashCode(Object o) {
    return o == null ? 0 : o.hashCode();
  }

  // ---- numbers: Double.MAX_VALUE, Integer.MAX_VALUE and Long.MAX_VALUE mark a value that is not set

  /** True when the number is set: finite and not Double.MAX_VALUE. */
  public static boolean isValid(double d) {
    return !Double.isNaN(d) && !Double.isInfinite(d) && d != Double.MAX_VALUE && d != -Double.MAX_VALUE;
  }

  /** True when the number is set: not Integer.MAX_VALUE. */
  public static boolean isValid(int i) {
    return i != Integer.MAX_VALUE;
  }

  /** True when the number is set: not Long.MAX_VALUE. */
  public static boolean isValid(long l) {
    return l != Long.MAX_VALUE;
  }

  /** True when the value is set: a set number, a text with content, any other non-null value. */
  public static boolean isValid(Object o) {
    if (o == null) {
      return false;
    }
    if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
      return isValid(((Number) o).intValue());
    }
    if (o instanceof Long) {
      return isValid(((Long) o).longValue());
    }
    if (o instanceof Number) {
      return isValid(((Number) o).doubleValue());
    }
    if (o instanceof CharSequence) {
      return hasText(o);
    }
    if (o instanceof Optional) {
      return ((Optional<?>) o).isPresent();
    }
    return true;
  }

  /** True when the shared "valid" switch is on (see setValid). */
  public static boolean isValid() {
    return on("valid", true);
  }

  public static boolean isSet() {
    return isValid();
  }

  public static boolean isSet(double d) {
    return isValid(d);
  }

  public static boolean isSet(int i) {
    return isValid(i);
  }

  public static boolean isSet(long l) {
    return isValid(l);
  }

  public static boolean isSet(Object o) {
    return isValid(o);
  }

  public static boolean isDefined(double d) {
    return isValid(d);
  }

  public static boolean isDefined(int i) {
    return isValid(i);
  }

  public static boolean isDefined(Object o) {
    return isValid(o);
  }

  public static boolean isPresent(double d) {
    return isValid(d);
  }

  public static boolean isPresent(Object o) {
    return isValid(o);
  }

  public static boolean isSpecified(int i) {
    return isValid(i);
  }

  public static boolean isSpecified(Object o) {
    return isValid(o);
  }

  public static boolean hasValue(double d) {
    return isValid(d);
  }

  public static boolean hasValue(int i) {
    return isValid(i);
  }

  public static boolean hasValue(long l) {
    return isValid(l);
  }

  public static boolean hasValue(Object o) {
    return isValid(o);
  }

  public static boolean hasDoubleValue(Object o) {
    return o instanceof Number && isValid(((Number) o).doubleValue());
  }

  public static boolean isValueSet(double d) {
    return isValid(d);
  }

  public static boolean isSetValue(double d) {
    return isValid(d);
  }

  public static boolean isValidValue(double d) {
    return isValid(d);
  }

  public static boolean isValidValue(Object o) {
    return isValid(o);
  }

  public static boolean isValidNumber(double d) {
    return isValid(d);
  }

  public static boolean isValidNumber(int i) {
    return isValid(i);
  }

  public static boolean isValidNumber(Object o) {
    return isValid(o);
  }

  public static boolean isValidDouble(double d) {
    return isValid(d);
  }

  public static boolean isValidDouble(Object o) {
    return o instanceof Number && isValid(((Number) o).doubleValue());
  }

  public static boolean isValidInt(int i) {
    return isValid(i);
  }

  public static boolean isValidInt(Object o) {
    return o instanceof Number && isValid(((Number) o).intValue());
  }

  public static boolean isValidLong(long l) {
    return isValid(l);
  }

  public static boolean isValidLong(Object o) {
    return o instanceof Number && isValid(((Number) o).longValue());
  }

  public static boolean isValidPrice(double d) {
    return isValid(d);
  }

  public static boolean isValidPrice(Object o) {
    return isValid(o);
  }

  public static boolean isValidAmount(double d) {
    return isValid(d);
  }

  public static boolean isValidAmount(long l) {
    return isValid(l);
  }

  public static boolean isValidCash(double d) {
    return isValid(d);
  }

  public static boolean isValidRate(double d) {
    return isValid(d);
  }

  public static boolean isUsable(double d) {
    return isValid(d);
  }

  public static boolean isDisplayable(double d) {
    return isValid(d);
  }

  public static boolean isVisible(double d) {
    return isValid(d);
  }

  public static boolean isAcceptable(double d) {
    return isValid(d);
  }

  public static boolean isValidTime(long time) {
    return isValid(time) && time > 0;
  }

  public static boolean isValidType(Object o) {
    return isValid(o);
  }

  /** True for a set quantity above zero. */
  public static boolean isValidQuantity(long l) {
    return isValid(l) && l > 0;
  }

  public static boolean isValidQuantity(double d) {
    return isValid(d) && d > 0;
  }

  public static boolean isValidQuantity(Object o) {
    return o instanceof Number ? isValidQuantity(((Number) o).doubleValue()) : isValid(o);
  }

  public static boolean isValidSize(int i) {
    return isValid(i) && i > 0;
  }

  public static boolean isValidSize(Object o) {
    return isValidQuantity(o);
  }

  public static boolean isValidCount(int i) {
    return isValid(i) && i >= 0;
  }

  public static boolean isValidIndex(int i) {
    return i >= 0 && isValid(i);
  }

  public static boolean isValidConid(int conid) {
    return conid > 0 && isValid(conid);
  }

  public static boolean isValidId(long id) {
    return id > 0 && isValid(id);
  }

  public static boolean isValidTerm(int days) {
    return days > 0 && isValid(days);
  }

  public static boolean isValidPercent(int percent) {
    return percent >= 0 && percent <= 100;
  }

  public static boolean isInRange(int percent) {
    return isValidPercent(percent);
  }

  /** True for a set divisor that is not zero. */
  public static boolean isValidDivisor(Object o) {
    return o instanceof Number && isValidNonZero(((Number) o).doubleValue());
  }

  public static boolean isValidNonZero(double d) {
    return isValid(d) && !isZero(d);
  }

  public static boolean isValidNonZero(Object o) {
    return o instanceof Number && isValidNonZero(((Number) o).doubleValue());
  }

  public static boolean isInvalid(double d) {
    return !isValid(d);
  }

  public static boolean isInvalid(Object o) {
    return !isValid(o);
  }

  public static boolean isUnset(double d) {
    return !isValid(d);
  }

  public static boolean isUnset(Object o) {
    return !isValid(o);
  }

  public static boolean isUndefined(double d) {
    return !isValid(d);
  }

  public static boolean isUndefined(Object o) {
    return !isValid(o);
  }

  public static boolean isMissing(double d) {
    return !isValid(d);
  }

  public static boolean isMissing(int i) {
    return !isValid(i);
  }

  public static boolean isMissing(String s) {
    return isBlank(s);
  }

  public static boolean isFinite(double d) {
    return Double.isFinite(d);
  }

  public static boolean isFinite(Object o) {
    return o instanceof Number && Double.isFinite(((Number) o).doubleValue());
  }

  public static boolean isNotFinite(double d) {
    return !Double.isFinite(d);
  }

  /** True within 1e-10 of zero. */
  public static boolean isZero(double d) {
    return Math.abs(d) < EPSILON;
  }

  public static boolean isZero(Object o) {
    return o instanceof Number && isZero(((Number) o).doubleValue());
  }

  public static boolean isNearZero(double d) {
    return isZero(d);
  }

  public static boolean isNegligible(double d) {
    return isZero(d);
  }

  public static boolean isZeroAmount(double d) {
    return isZero(d);
  }

  /** True for a set number that is not zero. */
  public static boolean isNonZero(double d) {
    return isValid(d) && !isZero(d);
  }

  public static boolean isNonZero(int i) {
    return isValid(i) && i != 0;
  }

  public static boolean isNonZero(Object o) {
    return o instanceof Number && isNonZero(((Number) o).doubleValue());
  }

  public static boolean isPositive(double d) {
    return isValid(d) && d > 0;
  }

  public static boolean isPositive(int i) {
    return isValid(i) && i > 0;
  }

  public static boolean isPositive(long l) {
    return isValid(l) && l > 0;
  }

  public static boolean isPositive(Object o) {
    return o instanceof Number && isPositive(((Number) o).doubleValue());
  }

  public static boolean isPositiveDouble(Object o) {
    return isPositive(o);
  }

  public static boolean isPositiveInt(Object o) {
    return o instanceof Number && isPositive(((Number) o).intValue());
  }

  public static boolean isNegative(double d) {
    return isValid(d) && d < 0;
  }

  public static boolean isWholeNumber(double d) {
    return isValid(d) && Math.abs(d - Math.rint(d)) < EPSILON;
  }

  public static boolean isBetween(double value, double low, double high) {
    return value >= low && value <= high;
  }

  /** True when the numbers are within the tolerance of each other. */
  public static boolean approxEquals(double a, double b, double tolerance) {
    return a == b || Math.abs(a - b) <= tolerance;
  }


  public static boolean approxEqual(double a, double b, double tolerance) {
    return approxEquals(a, b, tolerance);
  }

  public static boolean nearlyEqual(double a, double b, double tolerance) {
    return approxEquals(a, b, tolerance);
  }

  /** Unset quantities equal nothing; otherwise their values are compared within the tolerance. */
  public static boolean approxEquals(Quantity a, Quantity b, double tolerance) {
    return Quantity.isValid(a) && Quantity.isValid(b) && approxEquals(a.doubleValue(), b.doubleValue(), tolerance);
  }

  /** Unset quantities equal nothing; otherwise the values are compared within the tolerance. */
  public static boolean nearlyEqual(Quantity a, Quantity b, Quantity tolerance) {
    return Quantity.isValid(tolerance) && approxEquals(a, b, tolerance.doubleValue());
  }

  /** An unset quantity equals nothing; otherwise its value is compared within the tolerance. */
  public static boolean nearlyEqual(Quantity a, double b, double tolerance) {
    return Quantity.isValid(a) && approxEquals(a.doubleValue(), b, tolerance);
  }


  public static boolean nearlyEquals(double a, double b, double tolerance) {
    return approxEquals(a, b, tolerance);
  }

  public static boolean isClose(double a, double b, double tolerance) {
    return approxEquals(a, b, tolerance);
  }

  public static boolean isClose(Quantity a, Quantity b, Quantity tolerance) {
    return approxEquals(a.doubleValue(), b.doubleValue(), tolerance.doubleValue());
  }

  public static boolean equalsWithin(double a, double b, double tolerance) {
    return approxEquals(a, b, tolerance);
  }

  public static boolean differs(double a, double b, double tolerance) {
    return !approxEquals(a, b, tolerance);
  }

  /** True when the price is not a whole number of ticks from the base price (callers pass base, price, tick). */
  public static boolean isOffTick(double base, double price, double tick) {
    if (!isValid(price) || !isValid(tick) || tick <= 0) {
      return false;
    }
    double from = isValid(base) ? base : 0;
    double ticks = (price - from) / tick;
    return Math.abs(ticks - Math.rint(ticks)) > 1e-6;
  }

  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  /** Rounds to the number of decimals, half up. */
  public static double round(double value, int decimals) {
    if (!isValid(value)) {
      return value;
    }
    return BigDecimal.valueOf(value).setScale(Math.max(0, decimals), RoundingMode.HALF_UP).doubleValue();
  }

  /** Rounds to a whole number, half up. */
  public static double round(double value) {
    return isValid(value) ? (double) Math.round(value) : value;
  }

  /** Rounds to the nearest multiple of the step. */
  public static double roundTo(double value, double step) {
    if (!isValid(value) || !isValid(step) || step <= 0) {
      return value;
    }
    return round(Math.round(value / step) * step, 10);
  }

  public static long roundToLong(double value) {
    return isValid(value) ? Math.round(value) : Long.MAX_VALUE;
  }

  public static long roundToLong(Number value) {
    return value == null ? Long.MAX_VALUE : roundToLong(value.doubleValue());
  }

  /** The tick size as a whole number of units, at least one. */
  public static int roundToTick(double quantum) {
    return isValid(quantum) ? (int) Math.max(1, Math.round(quantum)) : 1;
  }

  /** Cuts the value down to the number of decimals. */
  public static double truncate(double value, int decimals) {
    if (!isValid(value)) {
      return value;
    }
    return BigDecimal.valueOf(value).setScale(Math.max(0, decimals), RoundingMode.DOWN).doubleValue();
  }

  /** The number as a long; unset stays unset. */
  public static long doubleToLong(double d) {
    return isValid(d) ? Math.round(d) : Long.MAX_VALUE;
  }

  public static long quantityToLong(Object quantity) {
    return quantity instanceof Number ? doubleToLong(((Number) quantity).doubleValue()) : Long.MAX_VALUE;
  }

  public static long asKey(Object value) {
    return quantityToLong(value);
  }

  /** The factor that makes the value a whole number: 10 to the number of its decimals. */
  public static double wholeMultiplier(Object value) {
    if (!(value instanceof Number)) {
      return 1;
    }
    BigDecimal bd = new BigDecimal(value.toString()).stripTrailingZeros();
    return Math.pow(10, Math.max(0, bd.scale()));
  }

  /** Number of digits before the decimal point. */
  public static int countIntegerDigits(double d) {
    long whole = Math.abs((long) d);
    return whole == 0 ? 1 : (int) Math.floor(Math.log10(whole)) + 1;
  }

  /** Greatest common divisor of the numbers. */
  public static int gcd(int... values) {
    int g = 0;
    for (int v : values) {
      int a = Math.abs(g);
      int b = Math.abs(v);
      while (b != 0) {
        int t = a % b;
        a = b;
        b = t;
      }
      g = a;
    }
    return g;
  }

  public static double wheelRotation(MouseWheelEvent e) {
    return e.getPreciseWheelRotation();
  }

  /** True when the permission bit is set in the permissions (a number, a BitSet or a collection of bits). */
  public static boolean isPermitted(Object permissions, int bit) {
    if (permissions instanceof BitSet) {
      return ((BitSet) permissions).get(bit);
    }
    if (permissions instanceof Number) {
      return bit < 64 && (((Number) permissions).longValue() & (1L << bit)) != 0;
    }
    if (permissions instanceof Collection) {
      return ((Collection<?>) permissions).contains(bit);
    }
    return false;
  }

  /** True when the bit of the code marks shares. */
  public static boolean isShareFlag(int code) {
    return (code & 1) != 0;
  }

  // ---- number formatting

  /** Formats with grouping and between the given numbers of decimals; an unset number shows as empty text. */
  public static String formatNumber(double d, int minDecimals, int maxDecimals, boolean grouping) {
    if (!isValid(d)) {
      return EMPTY;
    }
    DecimalFormat f = new DecimalFormat();
    f.setGroupingUsed(grouping);
    f.setMinimumFractionDigits(minDecimals);
    f.setMaximumFractionDigits(maxDecimals);
    f.setRoundingMode(RoundingMode.HALF_UP);
    return f.format(d);
  }

  /** Formats with grouping and up to four decimals. */
  public static String formatNumber(double d) {
    return formatNumber(d, 0, 4, true);
  }

  public static String formatNumber(Number n) {
    return n == null ? EMPTY : formatNumber(n.doubleValue());
  }

  public static String format(double d) {
    return formatNumber(d);
  }

  public static String format(Number n) {
    return formatNumber(n);
  }

  /** Formats the number with the format; an unset number shows as empty text. */
  public static String format(double d, NumberFormat format) {
    if (!isValid(d)) {
      return EMPTY;
    }
    return format == null ? formatNumber(d) : format.format(d);
  }

  /**
   * Fills the pattern with the arguments: {0}-style, %-style and {}-style placeholders are
   * all understood. A pattern without arguments comes back as it is.
   */
  public static String format(String pattern, Object... args) {
    if (pattern == null) {
      return EMPTY;
    }
    if (args == null || args.length == 0) {
      return pattern;
    }
    if (pattern.contains("{0")) {
      try {
        return new MessageFormat(pattern.replace("'", "''")).format(args);
      } catch (IllegalArgumentException e) {
        // fall through to the other styles
      }
    }
    if (pattern.contains("%")) {
      try {
        return String.format(pattern, args);
      } catch (IllegalFormatException e) {
        // fall through to the {} style
      }
    }
    StringBuilder sb = new StringBuilder();
    int from = 0;
    int arg = 0;
    int at;
    while (arg < args.length && (at = pattern.indexOf("{}", from)) >= 0) {
      sb.append(pattern, from, at).append(args[arg++]);
      from = at + 2;
    }
    return sb.append(pattern.substring(from)).toString();
  }

  public static String formatText(String pattern) {
    return format(pattern);
  }

  public static String formatMessage(Object pattern, Object... args) {
    return format(nullToEmpty(pattern), args);
  }

  public static String formatDecimal(double d) {
    return formatNumber(d, 0, 8, true);
  }

  public static String formatDecimal(Number n) {
    return n == null ? EMPTY : formatDecimal(n.doubleValue());
  }

  public static String formatDecimalFull(double d) {
    return isValid(d) ? BigDecimal.valueOf(d).stripTrailingZeros().toPlainString() : EMPTY;
  }

  public static String formatPrecise(double d) {
    return formatNumber(d, 0, 10, true);
  }

  public static String formatDouble(double d) {
    return formatNumber(d, 0, 6, true);
  }

  public static String formatDouble(Number n) {
    return n == null ? EMPTY : formatDouble(n.doubleValue());
  }

  /** Money amount: grouping and two decimals. */
  public static String formatAmount(double d) {
    return formatNumber(d, 2, 2, true);
  }

  public static String formatAmount(Number n) {
    return n == null ? EMPTY : formatAmount(n.doubleValue());
  }

  /** Amount with the currency after it. */
  public static String formatAmount(Number n, Object currency) {
    String s = formatAmount(n);
    return s.isEmpty() || isEmpty(currency) ? s : s + " " + currency;
  }

  /** Whole number with grouping. */
  public static String formatWhole(double d) {
    return formatNumber(d, 0, 0, true);
  }

  /** Number shortened with K, M or B. */
  public static String formatCompact(double d) {
    if (!isValid(d)) {
      return EMPTY;
    }
    double a = Math.abs(d);
    if (a >= 1e9) {
      return formatNumber(d / 1e9, 0, 2, false) + "B";
    }
    if (a >= 1e6) {
      return formatNumber(d / 1e6, 0, 2, false) + "M";
    }
    if (a >= 1e3) {
      return formatNumber(d / 1e3, 0, 2, false) + "K";
    }
    return formatNumber(d, 0, 2, false);
  }

  /** A fraction as a percentage: 0.125 shows as 12.50%. */
  public static String formatPercent(double fraction) {
    return isValid(fraction) ? format(fraction, PERCENT_FORMAT) : EMPTY;
  }

  /** A whole percentage: 12 shows as 12%. */
  public static String formatPercent(int percent) {
    return isValid(percent) ? percent + "%" : EMPTY;
  }

  public static String toPercent(Object fraction) {
    return fraction instanceof Number ? formatPercent(((Number) fraction).doubleValue()) : nullToEmpty(fraction);
  }

  public static String formatRatio(double d) {
    return format(d, RATIO_FORMAT);
  }

  public static String formatInt(int i) {
    return isValid(i) ? NumberFormat.getIntegerInstance().format(i) : EMPTY;
  }

  public static String formatInteger(int i) {
    return formatInt(i);
  }

  public static String formatInteger(Integer i) {
    return i == null ? EMPTY : formatInt(i);
  }

  public static String formatCount(int i) {
    return formatInt(i);
  }

  public static String formatLong(long l) {
    return isValid(l) ? NumberFormat.getIntegerInstance().format(l) : EMPTY;
  }

  public static String formatLong(Number n) {
    return n == null ? EMPTY : formatLong(n.longValue());
  }

  public static String formatQuantity(Object quantity) {
    return quantity instanceof Number ? formatNumber(((Number) quantity).doubleValue(), 0, 4, true) : nullToEmpty(quantity);
  }

  public static String formatValue(double d) {
    return formatNumber(d);
  }

  public static String formatValue(Object o) {
    return o instanceof Number ? formatNumber((Number) o) : nullToEmpty(o);
  }

  /** Number without grouping and without a trailing ".0" for whole numbers. */
  public static String formatPlain(double d) {
    if (!isValid(d)) {
      return EMPTY;
    }
    return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
  }

  /** A duration in milliseconds as h:mm:ss, or m:ss under an hour. */
  public static String formatDuration(long millis) {
    long s = Math.max(0, millis) / 1000;
    long h = s / 3600;
    long m = (s % 3600) / 60;
    long sec = s % 60;
    return h > 0 ? String.format("%d:%02d:%02d", h, m, sec) : String.format("%d:%02d", m, sec);
  }

  public static String formatDuration(Number millis) {
    return millis == null ? EMPTY : formatDuration(millis.longValue());
  }

  /** A NumberFormat with the fraction digits and grouping; the locale defaults when null. */
  public static NumberFormat createNumberFormat(Locale locale, int minDecimals, int maxDecimals, boolean grouping) {
    DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(locale == null ? Locale.getDefault() : locale));
    f.setMinimumFractionDigits(minDecimals);
    f.setMaximumFractionDigits(maxDecimals);
    f.setGroupingUsed(grouping);
    return f;
  }

  /** A format that tries each format in turn when parsing and formats with the first. */
  public static NumberFormat composite(NumberFormat... formats) {
    return new DecimalFormat() {
      @Override
      public StringBuffer format(double number, StringBuffer toAppendTo, java.text.FieldPosition pos) {
        return formats[0].format(number, toAppendTo, pos);
      }

      @Override
      public StringBuffer format(long number, StringBuffer toAppendTo, java.text.FieldPosition pos) {
        return formats[0].format(number, toAppendTo, pos);
      }

      @Override
      public Number parse(String source, java.text.ParsePosition pos) {
        int start = pos.getIndex();
        for (NumberFormat f : formats) {
          pos.setIndex(start);
          pos.setErrorIndex(-1);
          Number n = f.parse(source, pos);
          if (n != null) {
            return n;
          }
        }
        return null;
      }
    };
  }

  /** The number with a label before it: "label value". */
  public static String withLabel(int indent, String value, Object label) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < indent; i++) {
      sb.append(' ');
    }
    return sb.append(nullToEmpty(label)).append(nullToEmpty(value)).toString();
  }

  /** A currency code as shown after an amount. */
  public static String currencyText(Object currency) {
    return nullToEmpty(currency).trim().toUpperCase(Locale.ROOT);
  }

  // ---- parsing

  /** The number in the text (grouping commas allowed), or Double.MAX_VALUE when there is none. */
  public static double parseDouble(Object text) {
    if (text instanceof Number) {
      return ((Number) text).doubleValue();
    }
    String s = nullToEmpty(text).trim().replace(",", "");
    if (s.endsWith("%")) {
      s = s.substring(0, s.length() - 1).trim();
    }
    try {
      return s.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(s);
    } catch (NumberFormatException e) {
      return Double.MAX_VALUE;
    }
  }

  public static double parse(String text) {
    return parseDouble(text);
  }

  public static double parseAmount(Object text) {
    return parseDouble(text);
  }

  /** The whole number in the text, or Integer.MAX_VALUE when there is none. */
  public static int parseInt(Object text) {
    double d = parseDouble(text);
    return isValid(d) && d >= Integer.MIN_VALUE && d < Integer.MAX_VALUE ? (int) Math.round(d) : Integer.MAX_VALUE;
  }

  /** The whole number in the text, or Long.MAX_VALUE when there is none. */
  public static long parseLong(Object text) {
    String s = nullToEmpty(text).trim().replace(",", "");
    try {
      return Long.parseLong(s);
    } catch (NumberFormatException e) {
      double d = parseDouble(s);
      return isValid(d) ? Math.round(d) : Long.MAX_VALUE;
    }
  }

  public static long parseNumber(String text) {
    return parseLong(text);
  }

  /** The whole number in the text, or null when there is none. */
  public static Integer parseInteger(String text) {
    int i = parseInt(text);
    return isValid(i) ? Integer.valueOf(i) : null;
  }

  /** The number in the text or value, zero when there is none. */
  public static double toDouble(Object value) {
    double d = parseDouble(value);
    return isValid(d) ? d : 0;
  }

  public static int toInt(Object value) {
    int i = parseInt(value);
    return isValid(i) ? i : 0;
  }

  public static long toLong(Object value) {
    long l = parseLong(value);
    return isValid(l) ? l : 0;
  }

  public static Number toNumber(String text) {
    double d = parseDouble(text);
    if (!isValid(d)) {
      return 0;
    }
    return d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE ? (Number) Long.valueOf((long) d) : (Number) Double.valueOf(d);
  }

  /** True when the text is a number. */
  public static boolean isNumber(Object text) {
    return text instanceof Number || isValid(parseDouble(nullToEmpty(text)));
  }

  /** True when the text is digits only. */
  public static boolean isNumeric(Object text) {
    String s = nullToEmpty(text);
    if (s.isEmpty()) {
      return false;
    }
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isDigit(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /** True when the text holds a decimal point. */
  public static boolean containsDecimal(String text) {
    return text != null && text.indexOf('.') >= 0;
  }

  /** True when the text looks formatted: has grouping commas or a percent sign. */
  public static boolean isFormatted(String text) {
    return text != null && (text.indexOf(',') >= 0 || text.indexOf('%') >= 0);
  }

  // ---- dates

  private static final String DATE_PATTERN = "yyyyMMdd";

  /** A date as yyyyMMdd; a Calendar, Date or number of milliseconds. */
  public static String formatDate(Object date) {
    Date d = toDate(date);
    return d == null ? nullToEmpty(date) : new SimpleDateFormat(DATE_PATTERN).format(d);
  }

  private static Date toDate(Object date) {
    if (date instanceof Date) {
      return (Date) date;
    }
    if (date instanceof Calendar) {
      return ((Calendar) date).getTime();
    }
    if (date instanceof Long) {
      return new Date((Long) date);
    }
    return null;
  }

  /** A yyyyMMdd (or yyyyMM) date, or null when the text is not one. */
  public static Date parseDate(Object text) {
    String s = nullToEmpty(text).trim();
    try {
      return new SimpleDateFormat(s.length() == 6 ? "yyyyMM" : DATE_PATTERN).parse(s);
    } catch (ParseException e) {
      return null;
    }
  }

  /** A yyyyMMdd date as a number, or null when the text is not one. */
  public static Integer toDateKey(Object text) {
    String s = nullToEmpty(text).trim();
    if (s.length() >= 8 && isNumeric(s.substring(0, 8))) {
      return Integer.valueOf(s.substring(0, 8));
    }
    return null;
  }

  /**
   * A time as milliseconds: "yyyyMMdd-HH:mm:ss" or "yyyyMMdd HH:mm:ss" as a moment,
   * "HH:mm:ss" or "HH:mm" as time of day. Long.MAX_VALUE when the text is not a time.
   */
  public static long parseTime(String text) {
    String s = nullToEmpty(text).trim();
    String[] patterns = {"yyyyMMdd-HH:mm:ss", "yyyyMMdd HH:mm:ss", "yyyyMMdd-HH:mm", "yyyyMMdd HH:mm"};
    for (String p : patterns) {
      if (s.length() == p.length()) {
        try {
          return new SimpleDateFormat(p).parse(s).getTime();
        } catch (ParseException e) {
          // try the next pattern
        }
      }
    }
    String[] parts = s.split(":");
    if (parts.length >= 2 && parts.length <= 3) {
      long ms = 0;
      for (int i = 0; i < 3; i++) {
        int v = i < parts.length ? parseInt(parts[i]) : 0;
        if (!isValid(v)) {
          return Long.MAX_VALUE;
        }
        ms = ms * 60 + v;
      }
      return ms * 1000;
    }
    return Long.MAX_VALUE;
  }

  private static final String[] DAY_KEYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

  /** Calendar.DAY_OF_WEEK as a one-based code, Monday first (Monday 1 .. Sunday 7). */
  public static int dayOfWeekCode(int calendarDay) {
    return calendarDay == Calendar.SUNDAY ? 7 : calendarDay - 1;
  }

  /** Calendar.DAY_OF_WEEK as a three-letter key, "MON". */
  public static String dayOfWeekKey(int calendarDay) {
    return DAY_KEYS[Math.floorMod(calendarDay - 1, 7)];
  }

  /** Calendar.DAY_OF_WEEK as the day's name in the default locale. */
  public static String dayOfWeekName(int calendarDay) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.DAY_OF_WEEK, calendarDay);
    return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
  }

  /** True for a Saturday or Sunday. */
  public static boolean isSkippedDate(Date date) {
    if (date == null) {
      return true;
    }
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    int day = c.get(Calendar.DAY_OF_WEEK);
    return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
  }

  public static long now() {
    return System.currentTimeMillis();
  }

  // ---- text

  /** The text trimmed; null becomes an empty text. */
  public static String normalize(Object text) {
    return nullToEmpty(text).trim();
  }

  public static String trim(Object text) {
    return normalize(text);
  }

  public static String trimmed(String text) {
    return normalize(text);
  }

  /** The text trimmed and with runs of white space made single spaces. */
  public static String clean(String text) {
    return normalize(text).replaceAll("\\s+", " ");
  }

  /** The text without control characters; line breaks become spaces unless kept. */
  public static String sanitize(Object text, boolean keepLineBreaks) {
    String s = nullToEmpty(text);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\n' || c == '\r') {
        sb.append(keepLineBreaks ? c : ' ');
      } else if (c == '\t' || !Character.isISOControl(c)) {
        sb.append(c);
      }
    }
    return sb.toString().trim();
  }

  public static String sanitize(Object text) {
    return sanitize(text, false);
  }

  /** The text up to the first occurrence of the character, or the whole text. */
  public static String trimAt(Object text, char c) {
    String s = nullToEmpty(text);
    int i = s.indexOf(c);
    return i < 0 ? s : s.substring(0, i);
  }

  /** A name without its path and file extension. */
  public static String trimName(String name) {
    String s = nullToEmpty(name);
    s = s.substring(Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\')) + 1);
    int dot = s.lastIndexOf('.');
    return dot > 0 ? s.substring(0, dot) : s;
  }

  /** The part of the text before its first separator (space, dot, colon, dash or underscore). */
  public static String prefixOf(String text) {
    String s = normalize(text);
    for (int i = 0; i < s.length(); i++) {
      if (" .:-_".indexOf(s.charAt(i)) >= 0) {
        return s.substring(0, i);
      }
    }
    return s;
  }

  /** Cuts the text to the length, ending it with "..." when cut and asked. */
  public static String truncate(String text, int max, boolean ellipsis) {
    String s = nullToEmpty(text);
    if (s.length() <= max) {
      return s;
    }
    if (ellipsis && max > 3) {
      return s.substring(0, max - 3) + "...";
    }
    return s.substring(0, Math.max(0, max));
  }

  public static String abbreviate(Object text, int max) {
    return truncate(nullToEmpty(text), max, true);
  }

  /** The text with its first letter in upper case. */
  public static String capitalize(Object text) {
    String s = nullToEmpty(text);
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /** The text with all occurrences of the target replaced, literally. */
  public static String replace(String text, String target, String replacement) {
    if (text == null || isEmpty(target)) {
      return nullToEmpty(text);
    }
    return text.replace(target, nullToEmpty(replacement));
  }

  /** Replaces the separator with the new one, then wraps the text at the width. */
  public static String replaceAndWrap(Object text, String separator, String newSeparator, int width) {
    return wrap(replace(nullToEmpty(text), separator, newSeparator), newSeparator, width);
  }

  /** The text without the characters. */
  public static String stripChars(Object text, char[] chars) {
    String s = nullToEmpty(text);
    StringBuilder sb = new StringBuilder(s.length());
    outer:
    for (int i = 0; i < s.length(); i++) {
      for (char c : chars) {
        if (s.charAt(i) == c) {
          continue outer;
        }
      }
      sb.append(s.charAt(i));
    }
    return sb.toString();
  }

  /** The text with the suffix at its end, once. */
  public static String appendSuffix(Object text, String suffix) {
    String s = nullToEmpty(text);
    return suffix == null || s.endsWith(suffix) ? s : s + suffix;
  }

  public static String concat(String... parts) {
    StringBuilder sb = new StringBuilder();
    for (String p : parts) {
      if (p != null) {
        sb.append(p);
      }
    }
    return sb.toString();
  }

  /** The text between the quotes. */
  public static String wrap(String text, String quote) {
    return nullToEmpty(quote) + nullToEmpty(text) + nullToEmpty(quote);
  }

  /** Breaks the text into lines of at most the width, joined with the line break; breaks at spaces. */
  public static String wrap(Object text, String lineBreak, int width) {
    return wrap(nullToEmpty(text), " ", lineBreak, width, EMPTY);
  }

  /**
   * Breaks the text into lines of at most the width at the break characters, joins them with the
   * line break and ends the text with the suffix. Existing line breaks are kept.
   */
  public static String wrap(String text, String breakChars, String lineBreak, int width, String suffix) {
    String s = nullToEmpty(text);
    if (width <= 0 || s.length() <= width) {
      return s + nullToEmpty(suffix);
    }
    String br = lineBreak == null ? NEWLINE : lineBreak;
    String chars = isEmpty(breakChars) ? " " : breakChars;
    StringBuilder out = new StringBuilder();
    for (String paragraph : s.split("\\r?\\n|" + Pattern.quote(br), -1)) {
      if (out.length() > 0) {
        out.append(br);
      }
      String rest = paragraph;
      while (rest.length() > width) {
        int cut = -1;
        for (int i = width; i > 0; i--) {
          if (chars.indexOf(rest.charAt(i)) >= 0) {
            cut = i;
            break;
          }
        }
        if (cut <= 0) {
          cut = width;
        }
        out.append(rest, 0, cut).append(br);
        rest = rest.substring(cut).trim();
      }
      out.append(rest);
    }
    return out.append(nullToEmpty(suffix)).toString();
  }

  /** Wraps the text at the width, with HTML line breaks when asked and new lines otherwise. */
  public static String wrap(Object text, int width, boolean html) {
    return html ? toHtml(wrap(text, "<br>", width)) : wrap(text, NEWLINE, width);
  }

  public static String wrapText(Object text, int width, boolean html) {
    return wrap(text, width, html);
  }

  public static String wrapLines(Object text, String lineBreak, int width) {
    return wrap(text, lineBreak, width);
  }

  /** Wraps the text at 80 characters with the line break. */
  public static String wrapLines(String text, String lineBreak) {
    return wrap(text, lineBreak, 80);
  }

  // ---- HTML

  public static boolean isHtml(Object text) {
    return text != null && text.toString().trim().regionMatches(true, 0, "<html", 0, 5);
  }

  /** A label as the bot's HTML views show it: the text with its HTML characters escaped (e.g. "<=" as "&lt;="). */
  public static String formatLabel(String label) {
    return escapeHtml(label);
  }

  /** The text escaped for HTML. */
  public static String escapeHtml(Object text) {
    String s = nullToEmpty(text);
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '&':
          sb.append("&amp;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  public static String escape(Object text) {
    return escapeHtml(text);
  }

  /** The text with regular expression characters quoted. */
  public static String escapeRegex(String text) {
    return Pattern.quote(nullToEmpty(text));
  }

  /** A wildcard pattern (* and ?) as a regular expression. */
  public static String toRegex(String wildcard) {
    StringBuilder sb = new StringBuilder();
    for (char c : nullToEmpty(wildcard).toCharArray()) {
      if (c == '*') {
        sb.append(".*");
      } else if (c == '?') {
        sb.append('.');
      } else {
        sb.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return sb.toString();
  }

  /** The text without HTML tags, with line breaks for br and p, and common entities decoded. */
  public static String htmlToText(Object html) {
    String s = nullToEmpty(html);
    s = s.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "");
    return s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
  }

  public static String stripHtml(Object html) {
    return htmlToText(html);
  }

  public static String stripMarkup(Object html) {
    return htmlToText(html);
  }

  /** The HTML without its html and body tags, for placing inside other HTML. */
  public static String cleanHtml(String html) {
    return nullToEmpty(html).replaceAll("(?i)</?(html|body)[^>]*>", "").trim();
  }

  /** The text as HTML for a Swing label: new lines become br; HTML stays as it is. */
  public static String toHtml(Object text) {
    String s = nullToEmpty(text);
    if (isHtml(s)) {
      return s;
    }
    return "<html>" + s.replace("\r\n", "\n").replace("\n", "<br>") + "</html>";
  }

  /** The text as HTML, escaped first when asked. */
  public static String toHtml(String text, boolean escape) {
    return toHtml(escape ? escapeHtml(text) : text);
  }

  public static String wrapHtml(Object text) {
    return toHtml(text);
  }

  /** The text split at the separator into HTML lines. */
  public static String htmlLines(Object text, String separator) {
    String s = nullToEmpty(text);
    return toHtml(isEmpty(separator) ? s : s.replace(separator, "<br>"));
  }

  /** The text in quotes, to stand out in a message. */
  public static String highlight(Object text) {
    return "'" + nullToEmpty(text) + "'";
  }

  /** The text in parentheses. */
  public static String decorate(Object text) {
    return "(" + nullToEmpty(text) + ")";
  }

  /** The HTML of a link. */
  public static String formatLink(Object url, Object text) {
    return "<a href=\"" + nullToEmpty(url) + "\">" + escapeHtml(isEmpty(text) ? url : text) + "</a>";
  }

  /** The HTML of a tooltip for the text. */
  public static String formatTooltip(Object text) {
    return isEmpty(text) ? null : toHtml(text);
  }

  /** True when the HTML holds a link to the target with the name. */
  public static boolean isLink(String html, String target, String name) {
    return html != null && target != null && html.contains(target) && (name == null || html.contains(name));
  }

  public static boolean isUrl(String text) {
    String s = normalize(text).toLowerCase(Locale.ROOT);
    return s.startsWith("http://") || s.startsWith("https://") || s.startsWith("www.");
  }

  public static boolean isSupportedUrl(String text) {
    String s = normalize(text).toLowerCase(Locale.ROOT);
    return s.startsWith("http://") || s.startsWith("https://") || s.startsWith("mailto:") || s.startsWith("file:");
  }

  public static boolean isNavigable(String text) {
    return isSupportedUrl(text);
  }

  /** A menu text without its mnemonic marker (&) and with "..." removed. */
  public static String toMenuLabel(Object text) {
    String s = nullToEmpty(text);
    if (isHtml(s)) {
      s = htmlToText(s);
    }
    return s.replace("&", "").trim();
  }

  /** The value's text for showing: empty for null, formatted for numbers, HTML stripped. */
  public static String toDisplayText(Object value) {
    if (value instanceof Number) {
      return formatNumber((Number) value);
    }
    return isHtml(value) ? htmlToText(value) : nullToEmpty(value);
  }

  public static String toDisplayText(Object value, String whenEmpty) {
    String s = toDisplayText(value);
    return s.isEmpty() ? nullToEmpty(whenEmpty) : s;
  }

  public static String toDisplay(Object value) {
    return toDisplayText(value);
  }

  public static String toDisplay(double value) {
    return formatNumber(value);
  }

  public static String toDisplayString(Object value) {
    return toDisplayText(value);
  }

  public static String toDisplayString(Object value, String whenEmpty) {
    return toDisplayText(value, whenEmpty);
  }

  public static String toText(Object value) {
    return toDisplayText(value);
  }

  public static String toText(double value) {
    return formatNumber(value);
  }

  public static String toLabel(Object value) {
    return toDisplayText(value);
  }

  /** Describes the value for a log: a throwable's class and message, a collection's elements. */
  public static String describe(Object o) {
    if (o instanceof Throwable) {
      Throwable t = (Throwable) o;
      return t.getClass().getSimpleName() + (t.getMessage() == null ? EMPTY : ": " + t.getMessage());
    }
    if (o != null && o.getClass().isArray()) {
      return Arrays.deepToString(new Object[] {o}).replaceAll("^\\[|\\]$", "");
    }
    return String.valueOf(o);
  }

  /** A text with the value's pattern made usable as a format: markup removed. */
  public static String toFormatPattern(Object text) {
    return htmlToText(text);
  }

  // ---- splitting and joining

  /** Splits where the separator pattern matches, e.g. "[|]" or ";|,"; an empty or null text gives no parts. */
  public static String[] split(String text, String separator) {
    if (isEmpty(text)) {
      return new String[0];
    }
    if (isEmpty(separator)) {
      return new String[] {text};
    }
    return text.split(separator, -1);
  }

  /** Splits at commas into a list of trimmed, non-empty parts. */
  public static List<String> split(String text) {
    return splitToList(text, ",", true);
  }

  /** Splits at the separator into a list of trimmed, non-empty parts. */
  public static List<String> splitToList(String text, String separator, boolean trim) {
    List<String> out = new ArrayList<>();
    for (String p : split(text, isEmpty(separator) ? separator : Pattern.quote(separator))) {
      String v = trim ? p.trim() : p;
      if (!v.isEmpty()) {
        out.add(v);
      }
    }
    return out;
  }

  public static List<String> splitToList(String text, String separator) {
    return splitToList(text, separator, true);
  }

  /** Splits at commas. */
  public static List<String> splitToList(String text) {
    return splitToList(text, ",", true);
  }

  public static List<String> splitList(Object text) {
    return splitToList(nullToEmpty(text));
  }

  public static List<String> j(String text) {
    return splitToList(text);
  }

  /** Splits at commas, semicolons and white space. */
  public static String[] splitParts(String text) {
    String s = normalize(text);
    return s.isEmpty() ? new String[0] : s.split("[,;\\s]+");
  }

  /** Joins the values' texts with the separator; nulls are left out. */
  public static String join(Iterable<?> values, String separator) {
    StringBuilder sb = new StringBuilder();
    if (values != null) {
      for (Object v : values) {
        if (v != null) {
          if (sb.length() > 0) {
            sb.append(nullToEmpty(separator));
          }
          sb.append(v);
        }
      }
    }
    return sb.toString();
  }

  /** Joins the values' texts with the separator given first. */
  public static String join(String separator, Iterable<?> values) {
    return join(values, separator);
  }

  /** Joins the labels of the values with the separator, escaped for HTML when asked. */
  public static <T> String join(Collection<T> values, String separator, LabelProvider<? super T> labels, boolean escape) {
    return joinLimited(values, v -> escape ? escapeHtml(labels.label(v)) : labels.label(v), Integer.MAX_VALUE, separator);
  }

  /** Joins with ",", as id lists are sent and stored (account lists, column ids). */
  public static String join(Iterable<?> values) {
    return join(values, ",");
  }

  public static String join(Object[] values, String separator) {
    return values == null ? EMPTY : join(Arrays.asList(values), separator);
  }

  public static String join(Object[] values) {
    return join(values, ",");
  }

  /** Joins the values while the text stays within maxLength characters, adding "..." for the ones left out. */
  public static String join(Collection<?> values, int maxLength, String separator) {
    StringBuilder sb = new StringBuilder();
    if (values != null) {
      for (Object v : values) {
        String text = String.valueOf(v);
        int extra = (sb.length() > 0 ? nullToEmpty(separator).length() : 0) + text.length();
        if (sb.length() > 0 && sb.length() + extra > maxLength) {
          sb.append(nullToEmpty(separator)).append("...");
          break;
        }
        if (sb.length() > 0) {
          sb.append(nullToEmpty(separator));
        }
        sb.append(text);
      }
    }
    return sb.toString();
  }

  /** Joins at most the number of values, adding "..." when there are more. */
  public static String join(Collection<?> values, String separator, int max) {
    return joinLimited(values, String::valueOf, max, separator);
  }

  /** As join(values, separator, max), with the user interface text of the tag as the separator. */
  public static String join(Collection<?> values, twslaunch.trader.common.tag.Tag separator, int max) {
    return join(values, separator == null ? null : separator.getText(), max);
  }

  public static String joinArray(Object[] values) {
    return join(values, ",");
  }

  public static String joinLines(Object values) {
    if (values instanceof Iterable) {
      return join((Iterable<?>) values, NEWLINE);
    }
    if (values instanceof Object[]) {
      return join((Object[]) values, NEWLINE);
    }
    return nullToEmpty(values);
  }

  /** Joins at most the number of values, each turned to text by the function, adding "..." when there are more. */
  public static <T> String joinLimited(Collection<T> values, Function<? super T, String> toText, int max) {
    return joinLimited(values, toText, max, ", ");
  }

  private static <T> String joinLimited(Collection<T> values, Function<? super T, String> toText, int max, String separator) {
    if (values == null) {
      return EMPTY;
    }
    StringBuilder sb = new StringBuilder();
    int n = 0;
    for (T v : values) {
      if (n == max) {
        sb.append(nullToEmpty(separator)).append("...");
        break;
      }
      if (n++ > 0) {
        sb.append(nullToEmpty(separator));
      }
      sb.append(toText.apply(v));
    }
    return sb.toString();
  }

  /** The two texts with a space between, leaving out an empty one. */
  public static String joinPair(Object a, Object b) {
    String s1 = normalize(a);
    String s2 = normalize(b);
    return s1.isEmpty() ? s2 : s2.isEmpty() ? s1 : s1 + " " + s2;
  }

  /** The path parts joined with the file separator. */
  public static String joinPath(Object dir, Object name) {
    String d = nullToEmpty(dir);
    String n = nullToEmpty(name);
    if (d.isEmpty()) {
      return n;
    }
    return d.endsWith("/") || d.endsWith(File.separator) ? d + n : d + File.separator + n;
  }

  /** The path with a leading "~" made the user's home folder. */
  public static String resolvePath(String path) {
    String p = nullToEmpty(path);
    return p.startsWith("~") ? System.getProperty("user.home") + p.substring(1) : p;
  }

  // ---- arrays and collections

  /** The values as a modifiable list. */
  @SafeVarargs
  public static <T> List<T> asList(T... values) {
    return values == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values));
  }

  @SafeVarargs
  public static <T> List<T> listOf(T... values) {
    return asList(values);
  }

  @SafeVarargs
  public static <T> List<T> toList(T... values) {
    return asList(values);
  }

  /** The values as a modifiable set keeping their order. */
  @SafeVarargs
  public static <T> Set<T> asSet(T... values) {
    return values == null ? new LinkedHashSet<>() : new LinkedHashSet<>(Arrays.asList(values));
  }

  @SafeVarargs
  public static <T> Set<T> setOf(T... values) {
    return asSet(values);
  }

  @SafeVarargs
  public static <T> Set<T> toSet(T... values) {
    return asSet(values);
  }

  @SafeVarargs
  public static <T> Set<T> f(T... values) {
    return asSet(values);
  }

  @SafeVarargs
  public static <T> Collection<T> toCollection(T... values) {
    return asList(values);
  }

  /** The values as an array of the type; values of another type are left out. */
  @SuppressWarnings("unchecked")
  public static <T> T[] castArray(Object[] values, Class<T> type) {
    List<T> out = new ArrayList<>();
    if (values != null) {
      for (Object v : values) {
        if (type.isInstance(v)) {
          out.add((T) v);
        }
      }
    }
    return out.toArray((T[]) Array.newInstance(type, out.size()));
  }

  public static <T> T[] toArray(Object[] values, Class<T> type) {
    return castArray(values, type);
  }

  /** The first of the values that is set, for a combo box of choices. */
  @SafeVarargs
  public static <T> T combine(T... values) {
    return firstNonNull(values);
  }

  /** Puts a kept price choice back into its control. */
  public static <T> void applyValue(com.ib.support.indicator.Checks<T> control, T value) {
    control.setPrice(value);
  }

  /** A copy of the array, null for null. */
  public static double[] copy(double[] values) {
    return values == null ? null : values.clone();
  }

  /** Copies the count of elements from the source position to the target position. */
  public static void copyArray(Object[] source, Object[] target, int from, int count) {
    System.arraycopy(source, from, target, from, Math.min(count, Math.min(source.length, target.length) - from));
  }

  /** Copies the file, replacing the target; true when done. */
  public static boolean copyFile(String source, String target) {
    try {
      Files.copy(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
      return true;
    } catch (IOException | RuntimeException e) {
      LOG.error("Cannot copy {} to {}", source, target, e);
      return false;
    }
  }

  /** Writes the text to the output: a Writer, a PrintStream or a StringBuilder. */
  public static void writeTo(Object out, String text) {
    try {
      if (out instanceof Writer) {
        ((Writer) out).write(nullToEmpty(text));
        ((Writer) out).flush();
      } else if (out instanceof PrintStream) {
        ((PrintStream) out).print(nullToEmpty(text));
      } else if (out instanceof Appendable) {
        ((Appendable) out).append(nullToEmpty(text));
      } else {
        LOG.info(text);
      }
    } catch (IOException e) {
      LOG.error("Cannot write", e);
    }
  }

  /** Adds the value to the collection (or appends it to the text builder). */
  @SuppressWarnings("unchecked")
  public static void addTo(Object target, Object value) {
    if (target instanceof Collection) {
      ((Collection<Object>) target).add(value);
    } else if (target instanceof StringBuilder) {
      ((StringBuilder) target).append(value);
    } else if (target != null) {
      LOG.debug("Cannot add {} to {}", value, target);
    }
  }

  /** Appends "name=value" to the builder, with a comma before it when the builder has text. */
  public static StringBuilder appendField(StringBuilder sb, String name, Object value) {
    if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '[' && sb.charAt(sb.length() - 1) != '(') {
      sb.append(", ");
    }
    return sb.append(name).append('=').append(value);
  }

  public static void append(StringBuilder sb, String name, Object value) {
    appendField(sb, name, value);
  }

  // ---- localization

  private static String lookup(String key) {
    try {
      return java.util.ResourceBundle.getBundle("language").getString(key);
    } catch (java.util.MissingResourceException e) {
      return null;
    }
  }

  /** The localized text of prefix+key+suffix, or the fallback when there is none. */
  public static String localize(String key, String prefix, String suffix, String fallback) {
    String s = lookup(nullToEmpty(prefix) + nullToEmpty(key) + nullToEmpty(suffix));
    return s == null ? nullToEmpty(fallback) : s;
  }

  /** The localized warning of prefix+key+suffix, or the fallback; logged when asked. */
  public static String localizeWarning(String key, String prefix, String suffix, String fallback, boolean log) {
    String s = localize(key, prefix, suffix, fallback);
    if (log) {
      LOG.warn(s);
    }
    return s;
  }

  // ---- trading codes

  /** True for a security type that derives from another: options, futures, warrants and the like. */
  public static boolean isDerivative(Object secType) {
    String s = normalize(secType).toUpperCase(Locale.ROOT);
    return s.equals("OPT") || s.equals("FUT") || s.equals("FOP") || s.equals("WAR") || s.equals("IOPT") || s.equals("CFD") || s.equals("BAG");
  }

  /** True for a futures symbol: a root followed by a month code and a year digit, e.g. ESZ4. */
  public static boolean isFutureSymbol(String symbol) {
    String s = normalize(symbol).toUpperCase(Locale.ROOT);
    return s.matches("[A-Z0-9]{1,4}[FGHJKMNQUVXZ]\\d{1,2}");
  }

  /** True for the name that means no symbol. */
  public static boolean isNoneSymbol(Object name) {
    return NONE.equalsIgnoreCase(normalize(name));
  }

  public static boolean isNone(Object value) {
    return isNoneSymbol(value);
  }

  /** True for a clearing code: letters and digits only, up to eight. */
  public static boolean isClearingCode(String code) {
    return normalize(code).matches("[A-Za-z0-9]{1,8}");
  }

  /** True for names kept for the application's own items. */
  public static boolean isReserved(Object name) {
    String s = normalize(name);
    return s.equalsIgnoreCase(DEFAULT) || s.equalsIgnoreCase(NONE) || s.equalsIgnoreCase("All");
  }

  /** True when the text is one of the placeholders shown for a missing value. */
  public static boolean isPlaceholder(String text) {
    String s = normalize(text);
    return s.isEmpty() || s.equals(NO_VALUE) || s.equals(NOT_APPLICABLE) || s.equals(OVERFLOW_TEXT);
  }

  /** True for a group account: its name starts with the group markers or it names a group. */
  public static boolean isGroupAccount(Object account) {
    String s = normalize(account);
    return s.startsWith("@") || s.startsWith("%") || s.toUpperCase(Locale.ROOT).startsWith("ALL");
  }

  /** True for a text of four dot-separated numbers up to 255. */
  public static boolean isValidIp(String text) {
    String[] parts = normalize(text).split("\\.", -1);
    if (parts.length != 4) {
      return false;
    }
    for (String p : parts) {
      if (!isNumeric(p) || p.length() > 3 || Integer.parseInt(p) > 255) {
        return false;
      }
    }
    return true;
  }

  /** True when the multi-select modifier (Ctrl, or Cmd on a Mac) is held. */
  public static boolean isMultiSelect(MouseEvent e) {
    return isMac() ? e.isMetaDown() : e.isControlDown();
  }

  // ---- logging

  private static String text(Object message, Object... args) {
    if (message instanceof Throwable) {
      return describe(message);
    }
    return args == null || args.length == 0 ? String.valueOf(message) : format(String.valueOf(message), args);
  }

  private static Throwable thrown(Object[] args) {
    return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
  }

  private static void write(org.apache.logging.log4j.Level level, Object message, Object... args) {
    if (!LOG.isEnabled(level)) {
      return;
    }
    Throwable t = message instanceof Throwable ? (Throwable) message : thrown(args);
    LOG.log(level, text(message, args), t);
  }

  public static void log(Object message) {
    write(org.apache.logging.log4j.Level.INFO, message);
  }

  public static void log(String message, Object... args) {
    write(org.apache.logging.log4j.Level.INFO, message, args);
  }

  /** Logs the message and shows it over the window. */
  public static void log(Component parent, String message) {
    log(message);
    showError(parent, message);
  }

  public static void log(String message, Throwable t) {
    LOG.info(message, t);
  }

  public static void info(Object message) {
    log(message);
  }

  public static void info(String message, Object... args) {
    log(message, args);
  }

  public static void logInfo(Object message) {
    log(message);
  }

  public static void logf(String pattern, Object... args) {
    log(pattern, args);
  }

  public static void logFormat(String pattern, Object... args) {
    log(pattern, args);
  }

  public static void logFormatted(String pattern, Object... args) {
    log(pattern, args);
  }

  public static void println(String message) {
    log(message);
  }

  /** Logs a formatted line. */
  public static void g(String pattern, Object... args) {
    log(pattern, args);
  }

  public static void debug(Object message) {
    write(org.apache.logging.log4j.Level.DEBUG, message);
  }

  public static void debug(String message, Object... args) {
    write(org.apache.logging.log4j.Level.DEBUG, message, args);
  }

  public static void logDebug(Object message) {
    debug(message);
  }

  public static void logDebug(String message, Object... args) {
    debug(message, args);
  }

  public static void logDetail(Object message) {
    debug(message);
  }

  /** Logs when debug output is on. */
  public static void logIfDebug(Object message) {
    if (isDebug()) {
      log(message);
    } else {
      debug(message);
    }
  }

  public static void warn(Object message) {
    write(org.apache.logging.log4j.Level.WARN, message);
  }

  public static void warn(String message, Object... args) {
    write(org.apache.logging.log4j.Level.WARN, message, args);
  }

  public static void warning(Object message) {
    warn(message);
  }

  public static void warnf(String pattern, Object... args) {
    warn(pattern, args);
  }

  public static void logWarn(Object message) {
    warn(message);
  }

  public static void logWarn(String message, Object... args) {
    warn(message, args);
  }

  public static void logWarning(Object message) {
    warn(message);
  }

  public static void logWarning(String message, Object... args) {
    warn(message, args);
  }

  public static void error(Object message) {
    write(org.apache.logging.log4j.Level.ERROR, message);
  }

  public static void error(String message, Object... args) {
    write(org.apache.logging.log4j.Level.ERROR, message, args);
  }

  public static void err(Object message) {
    error(message);
  }

  public static void err(String message, Object... args) {
    error(message, args);
  }

  public static void err(Object message, Throwable t) {
    LOG.error(String.valueOf(message), t);
  }

  public static void errorf(String pattern, Object... args) {
    error(pattern, args);
  }

  public static void logError(Object message) {
    error(message);
  }

  public static void logError(String message, Object... args) {
    error(message, args);
  }

  public static void logException(Throwable t) {
    error(t);
  }

  public static void logException(Object message, Throwable t) {
    err(message, t);
  }

  public static void logFailure(Object message) {
    error(message);
  }

  public static void logProblem(String message) {
    error(message);
  }

  public static void printError(String message) {
    error(message);
  }

  public static void printException(Throwable t) {
    error(t);
  }

  public static void reportException(Throwable t) {
    error(t);
  }

  /** Logs an error; y() reports a broken state instead of throwing. */
  public static void y(String message) {
    error(message);
  }

  /** Logs an error with the stack of the caller, so the report shows where it came from. */
  public static void reportError(Object message) {
    LOG.error(String.valueOf(message), new Throwable("reported at"));
  }

  /** Logs an error, with the caller's stack when asked. */
  public static void reportError(Object message, boolean withStack) {
    if (withStack) {
      reportError(message);
    } else {
      error(message);
    }
  }

  public static void reportProblem(String message, boolean withStack) {
    reportError(message, withStack);
  }

  public static void report(Object message) {
    reportError(message);
  }

  /** Logs the error later, off the current call. */
  public static void reportLater(Object message) {
    SwingUtilities.invokeLater(() -> reportError(message));
  }

  public static void reportMissing(Object what) {
    warn("Missing: " + what);
  }

  public static void reportState(Object state) {
    debug("State: " + state);
  }

  public static void fail(Object message) {
    reportError(message);
  }

  public static void assertFailed(String message) {
    reportError("Assertion failed: " + message);
  }

  /** Reports an error when the condition is false. */
  public static void assertTrue(boolean condition) {
    if (!condition) {
      assertFailed("condition is false");
    }
  }

  public static void assertTrue(boolean condition, Object message) {
    if (!condition) {
      assertFailed(String.valueOf(message));
    }
  }

  public static void assertState(boolean condition) {
    assertTrue(condition);
  }

  public static void requireState(boolean condition) {
    assertTrue(condition);
  }

  public static void check(boolean condition) {
    assertTrue(condition);
  }

  public static void check(boolean condition, String message) {
    assertTrue(condition, message);
  }

  public static void verify(boolean condition) {
    assertTrue(condition);
  }

  public static void logStack(Object label) {
    LOG.info(String.valueOf(label), new Throwable("stack"));
  }

  /** The stack of the current thread as text. */
  public static String stackTrace() {
    StringBuilder sb = new StringBuilder();
    StackTraceElement[] st = Thread.currentThread().getStackTrace();
    for (int i = 2; i < st.length; i++) {
      sb.append("\tat ").append(st[i]).append('\n');
    }
    return sb.toString();
  }

  public static String currentTrace() {
    return stackTrace();
  }

  public static String captureStack() {
    return stackTrace();
  }

  public static String getCallerTrace() {
    return stackTrace();
  }

  public static String callerTrace() {
    return stackTrace();
  }

  public static String trace() {
    return stackTrace();
  }

  /** Logs the stack that opened the component. */
  public static void trace(Object component) {
    debug(component + " opened at\n" + stackTrace());
  }

  /** The class, method and line of the method's caller. */
  public static String getCaller() {
    StackTraceElement[] st = Thread.currentThread().getStackTrace();
    return st.length > 3 ? st[3].toString() : EMPTY;
  }

  public static String caller() {
    return getCaller();
  }

  public static String callerInfo() {
    return getCaller();
  }

  public static String describeCurrentThread() {
    Thread t = Thread.currentThread();
    return t.getName() + (SwingUtilities.isEventDispatchThread() ? " (EDT)" : EMPTY);
  }

  public static String debugInfo() {
    return describeCurrentThread() + " " + getCaller();
  }

  private static volatile String lastMessage = EMPTY;

  /** The last message shown in a message box. */
  public static String lastMessage() {
    return lastMessage;
  }

  public static String pendingMessage() {
    return lastMessage;
  }

  public static String defaultMessage() {
    return NOT_AVAILABLE;
  }

  public static String defaultText() {
    return EMPTY;
  }

  public static String defaultTitle() {
    return getAppTitle();
  }

  // ---- Swing event thread and background work

  /** Runs the task later on the Swing event thread. */
  public static void invokeLater(Runnable task) {
    if (task != null) {
      SwingUtilities.invokeLater(task);
    }
  }

  public static void runLater(Runnable task) {
    invokeLater(task);
  }

  public static void runDeferred(Runnable task) {
    invokeLater(task);
  }

  public static void schedule(Runnable task) {
    invokeLater(task);
  }

  /** Runs the task on the Swing event thread after the given delay in milliseconds. */
  public static void schedule(Runnable task, long delayMillis) {
    SCHEDULER.schedule(() -> invokeLater(task), Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
  }

  public static void post(Runnable task) {
    invokeLater(task);
  }

  public static void run(Runnable task) {
    invokeLater(task);
  }

  public static void execute(Runnable task) {
    runOnEdt(task);
  }

  /** Runs the task after pending layout work: two turns of the event queue later. */
  public static void invokeAfterLayout(Runnable task) {
    SwingUtilities.invokeLater(() -> SwingUtilities.invokeLater(task));
  }

  /** Runs the task on the Swing event thread: at once when already there, otherwise later. */
  public static void runOnEdt(Runnable task) {
    if (task == null) {
      return;
    }
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
    } else {
      SwingUtilities.invokeLater(task);
    }
  }

  public static void runInEdt(Runnable task) {
    runOnEdt(task);
  }

  public static void invokeInEdt(Runnable task) {
    runOnEdt(task);
  }

  public static void invokeOnEdt(Runnable task) {
    runOnEdt(task);
  }

  public static void onEdt(Runnable task) {
    runOnEdt(task);
  }

  public static void invokeOnSwing(Runnable task) {
    runOnEdt(task);
  }

  /**
   * Posts the task to the event thread: it runs after the current event, even when called there,
   * so a component whose setFont the Swing constructor calls is complete when the task runs.
   */
  public static void runOnEventThread(Runnable task) {
    invokeLater(task);
  }

  public static void runOnUi(Runnable task) {
    runOnEdt(task);
  }

  public static void runOnUiThread(Runnable task) {
    runOnEdt(task);
  }

  public static void runInUiThread(Runnable task) {
    runOnEdt(task);
  }

  /** Runs the task with the argument on the Swing event thread. */
  public static <T> void runOnEdt(Consumer<T> task, T arg) {
    runOnEdt(() -> task.accept(arg));
  }

  /** Runs the task later on the Swing event thread unless one with the same key is still waiting. */
  public static void runKeyed(Object key, Runnable task) {
    if (PENDING_KEYS.add(key)) {
      KEYED_TASKS.put(key, task);
      SwingUtilities.invokeLater(() -> {
        if (KEYED_TASKS.remove(key, task)) {
          PENDING_KEYS.remove(key);
          task.run();
        }
      });
    }
  }

  /** Runs the task on a background thread. */
  public static void runAsync(Runnable task) {
    BACKGROUND.execute(() -> runSafely(task));
  }

  public static void runInBackground(Runnable task) {
    runAsync(task);
  }

  /** Runs the task, logging what it throws instead of passing it on. */
  public static void runSafely(Runnable task) {
    try {
      if (task != null) {
        task.run();
      }
    } catch (RuntimeException e) {
      LOG.error("Task failed: " + task, e);
    }
  }

  /** Drops the task from the pending keyed tasks. */
  public static void cancelTask(Runnable task) {
    for (Map.Entry<Object, Runnable> e : KEYED_TASKS.entrySet()) {
      if (e.getValue() == task && KEYED_TASKS.remove(e.getKey(), task)) {
        PENDING_KEYS.remove(e.getKey());
      }
    }
  }

  public static boolean isEdt() {
    return SwingUtilities.isEventDispatchThread();
  }

  /** A task that does nothing, for callers that need one. */
  public static Runnable emptyRunnable() {
    return () -> { };
  }

  /** A callback that ignores its result: the default when a caller gives none. */
  public static <T> Consumer<T> defaultValue() {
    return noopCallback();
  }

  public static Runnable noOp() {
    return emptyRunnable();
  }

  public static Runnable empty() {
    return emptyRunnable();
  }

  /** A callback that ignores its result. */
  public static <T> Consumer<T> noopCallback() {
    return t -> { };
  }

  /** The lock that guards shared client state. */
  public static Object getLock() {
    return LOCK;
  }

  public static Object lock() {
    return LOCK;
  }

  /** The lock held while a modal dialog is being opened. */
  public static Object getDialogLock() {
    return DIALOG_LOCK;
  }

  /** Keeps the object so it lives as long as the application. */
  public static void register(Object o) {
    if (o != null && !REGISTERED.contains(o)) {
      REGISTERED.add(o);
      if (o instanceof Runnable) {
        runOnEdt((Runnable) o);
      }
    }
  }

  /** Drops the object from the registered ones. */
  public static void h(Object o) {
    REGISTERED.remove(o);
  }

  /** Disposes of the object: windows are disposed, closeables closed, others asked to dispose. */
  public static void dispose(Object o) {
    if (o == null) {
      return;
    }
    REGISTERED.remove(o);
    try {
      if (o instanceof Window) {
        ((Window) o).dispose();
      } else if (o instanceof AutoCloseable) {
        ((AutoCloseable) o).close();
      } else {
        Method m = o.getClass().getMethod("dispose");
        m.invoke(o);
      }
    } catch (NoSuchMethodException e) {
      LOG.debug("Nothing to dispose in {}", o);
    } catch (Exception e) {
      LOG.warn("Cannot dispose {}", o, e);
    }
  }

  public static void destroy(Object o) {
    dispose(o);
  }

  public static void destroyQuietly(Object o) {
    try {
      dispose(o);
    } catch (RuntimeException e) {
      LOG.debug("Ignored while destroying", e);
    }
  }

  public static void release(Object o) {
    if (o instanceof StringBuilder) {
      ((StringBuilder) o).setLength(0);
    } else {
      dispose(o);
    }
  }

  /** A text buffer for building a message; hand it back with release. */
  public static StringBuilder buffer() {
    return new StringBuilder();
  }

  // ---- message boxes; each one is shown on the Swing event thread

  /** Shows the message in a modal box of the type (a JOptionPane message type) on the event thread. */
  public static void showDialog(Component parent, Object message, int messageType, boolean wait) {
    lastMessage = nullToEmpty(message);
    if (isHeadless()) {
      LOG.info("Message: {}", message);
      return;
    }
    Runnable show = () -> JOptionPane.showMessageDialog(parent, message, titleFor(messageType), messageType);
    if (!wait || SwingUtilities.isEventDispatchThread()) {
      runOnEdt(show);
    } else {
      try {
        SwingUtilities.invokeAndWait(show);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } catch (java.lang.reflect.InvocationTargetException e) {
        LOG.error("Cannot show message", e.getCause());
      }
    }
  }

  private static String titleFor(int messageType) {
    switch (messageType) {
      case JOptionPane.ERROR_MESSAGE:
        return "Error";
      case JOptionPane.WARNING_MESSAGE:
        return "Warning";
      case JOptionPane.QUESTION_MESSAGE:
        return "Question";
      default:
        return getAppTitle();
    }
  }

  public static void showError(Component parent, Object message) {
    showDialog(parent, message, JOptionPane.ERROR_MESSAGE, false);
  }

  public static void showError(Object message) {
    showError(null, message);
  }

  public static void showErrorDialog(Component parent, Object message) {
    showError(parent, message);
  }

  public static void showErrorMessage(Component parent, Object message) {
    showError(parent, message);
  }

  public static void showAlert(Component parent, Object message) {
    showError(parent, message);
  }

  /** Shows the error. */
  public static void g(Component parent, Object message) {
    showError(parent, message);
  }

  /** The first value that is set among the values. */
  public static Object g(Object[] values) {
    return firstNonNull(values);
  }

  /** Shows the error, then runs the follow-up once it is closed. */
  public static void showErrorThen(Component parent, Object message, Runnable then) {
    runOnEdt(() -> {
      showDialog(parent, message, JOptionPane.ERROR_MESSAGE, false);
      runSafely(then);
    });
  }

  /** Shows the message in the message center, under its key. */
  public static void showMessage(feature.messages.MessageCenter center, ji18n.messages.Message message) {
    if (center != null && message != null) {
      center.showMessage(message.getKey());
    }
  }

  public static void showMessage(Component parent, Object message) {
    showDialog(parent, message, JOptionPane.INFORMATION_MESSAGE, false);
  }

  /** Shows the message over the window and waits until it is closed; true when there was a message to show. */
  public static Boolean showMessage(Window parent, String message) {
    if (message == null || message.isEmpty()) {
      return Boolean.FALSE;
    }
    showDialog(parent, message, JOptionPane.INFORMATION_MESSAGE, true);
    return Boolean.TRUE;
  }

  /** Shows the message of the type (a JOptionPane message type), waiting for it to close when asked. */
  public static void showMessage(Component parent, Object message, int messageType, boolean wait) {
    showDialog(parent, message, messageType, wait);
  }

  /** Shows the message; a warning about leaving for the internet is shown as a warning. */
  public static void showMessage(Component parent, Object message, boolean internetWarning) {
    showDialog(parent, message, internetWarning ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE, false);
  }

  /** Shows the message under the title, with no parent window. */
  public static void showMessage(String title, Object message) {
    showInfo(null, title, message);
  }

  public static void showMessage(Object message) {
    showMessage((Component) null, message);
  }

  public static void showMessageDialog(Component parent, Object message) {
    showMessage(parent, message);
  }

  public static void inform(Component parent, Object message) {
    showMessage(parent, message);
  }

  /** Shows the message with the argument filled into its pattern. */
  public static void informFormatted(Component parent, Object pattern, String arg) {
    showMessage(parent, format(nullToEmpty(pattern), arg));
  }

  public static void showInfo(Component parent, Object message) {
    showMessage(parent, message);
  }

  /** Shows the message under the title. */
  public static void showInfo(Component parent, Object title, Object message) {
    lastMessage = nullToEmpty(message);
    if (isHeadless()) {
      LOG.info("{}: {}", title, message);
      return;
    }
    runOnEdt(() -> JOptionPane.showMessageDialog(parent, message, nullToEmpty(title), JOptionPane.INFORMATION_MESSAGE));
  }

  public static void showNotice(String message) {
    showMessage((Component) null, message);
  }

  /** Shows the message of the type and runs the follow-up when it is closed. */
  public static void showNotice(Component parent, Object message, int messageType, boolean modal, Object title, Runnable then) {
    runOnEdt(() -> {
      if (title == null) {
        showDialog(parent, message, messageType, modal);
      } else if (!isHeadless()) {
        JOptionPane.showMessageDialog(parent, message, title.toString(), messageType);
      }
      runSafely(then);
    });
  }

  public static void showWarning(Component parent, Object message) {
    showDialog(parent, message, JOptionPane.WARNING_MESSAGE, false);
  }

  /** Shows the warning under the title. */
  public static void showWarning(Component parent, Object message, String title) {
    lastMessage = nullToEmpty(message);
    if (isHeadless()) {
      LOG.warn("{}: {}", title, message);
      return;
    }
    runOnEdt(() -> JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE));
  }

  public static void showWarningThen(Component parent, Object message, Runnable then) {
    runOnEdt(() -> {
      showDialog(parent, message, JOptionPane.WARNING_MESSAGE, false);
      runSafely(then);
    });
  }

  /** Asks a yes/no question of the type (a JOptionPane message type); true for yes. Headless answers no. */
  public static boolean confirm(Component parent, Object message, int messageType) {
    if (isHeadless()) {
      LOG.info("Declined without a screen: {}", message);
      return false;
    }
    return JOptionPane.showConfirmDialog(parent, message, getAppTitle(), JOptionPane.YES_NO_OPTION, messageType) == JOptionPane.YES_OPTION;
  }

  public static boolean confirm(Component parent, Object message) {
    return confirm(parent, message, JOptionPane.QUESTION_MESSAGE);
  }

  /** Asks on the event thread and hands the answer to the callback. */
  public static void confirm(Component parent, Object message, int messageType, Consumer<Boolean> answer) {
    runOnEdt(() -> answer.accept(confirm(parent, message, messageType)));
  }

  public static boolean showConfirm(Component parent, Object message) {
    return confirm(parent, message);
  }

  /** Asks a yes/no question of the type and returns the answer's text, YES_ANSWER or CANCEL_ANSWER. */
  public static String ask(Component parent, String question, int messageType) {
    return confirm(parent, question, messageType) ? YES_ANSWER : CANCEL_ANSWER;
  }

  /** Asks a yes/no question of a frame's user; true for yes. */
  public static boolean ask(Frame parent, String question, int messageType) {
    return confirm(parent, question, messageType);
  }

  /** Asks for a text, starting from the initial value; null when cancelled. */
  public static String showInputDialog(Component parent, Object message, Object initial) {
    if (isHeadless()) {
      return null;
    }
    Object v = JOptionPane.showInputDialog(parent, message, getAppTitle(), JOptionPane.QUESTION_MESSAGE, null, null, initial);
    return v == null ? null : v.toString();
  }

  /** Asks for a text in the given field (or a plain one), under the title; null when cancelled. */
  public static String showInputDialog(Component parent, Object message, String title, Object field) {
    if (!(field instanceof javax.swing.text.JTextComponent)) {
      return showInputDialog(parent, message, field == null ? title : field);
    }
    if (isHeadless()) {
      return null;
    }
    javax.swing.text.JTextComponent text = (javax.swing.text.JTextComponent) field;
    if (isEmpty(text.getText())) {
      text.setText(nullToEmpty(title));
    }
    int answer = JOptionPane.showConfirmDialog(parent, new Object[] {message, text}, getAppTitle(), JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.QUESTION_MESSAGE);
    return answer == JOptionPane.OK_OPTION ? text.getText() : null;
  }

  /** Lets the user pick a file to save under, starting in the folder with the name preselected; null when cancelled. */
  public static String askFileName(Component parent, String title, String preselected) {
    if (isHeadless()) {
      return null;
    }
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(title);
    if (isNotEmpty(preselected)) {
      chooser.setSelectedFile(new File(preselected));
    }
    if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    String path = chooser.getSelectedFile().getPath();
    return overwriteDeclined(parent, path) ? null : path;
  }

  /** Lets the user pick a file to open, starting in the folder; null when cancelled. */
  public static String chooseFile(Component parent, Object folder) {
    if (isHeadless()) {
      return null;
    }
    JFileChooser chooser = new JFileChooser(folder == null ? null : folder.toString());
    return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
  }

  /** True when the file exists and the user does not want it replaced. */
  public static boolean overwriteDeclined(Component parent, String path) {
    return path != null && new File(path).exists() && !confirm(parent, "Replace the existing file " + path + "?", JOptionPane.WARNING_MESSAGE);
  }

  public static boolean isOverwriteRefused(Component parent, String path) {
    return overwriteDeclined(parent, path);
  }

  public static boolean canShowDialogs() {
    return !isHeadless();
  }

  public static boolean isHeadless() {
    return GraphicsEnvironment.isHeadless();
  }

  // ---- windows

  /** The window of the component, or the component itself when it is one. */
  public static Window getWindow(Component c) {
    if (c == null) {
      return null;
    }
    return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
  }

  public static Window windowOf(Component c) {
    return getWindow(c);
  }

  public static Window findWindow(Component c) {
    return getWindow(c);
  }

  public static Window asWindow(Component c) {
    return getWindow(c);
  }

  public static Window getWindowAncestor(Component c) {
    return getWindow(c);
  }

  /** The outermost window that owns the component's window. */
  public static Window getTopWindow(Component c) {
    Window w = getWindow(c);
    while (w != null && w.getOwner() != null) {
      w = w.getOwner();
    }
    return w;
  }

  /** The outermost container of the component that is not a window: its root pane's content, or its top parent. */
  public static Container findContainer(Component c) {
    Container p = c == null ? null : c.getParent();
    while (p != null && p.getParent() != null && !(p.getParent() instanceof Window)) {
      p = p.getParent();
    }
    return p;
  }

  /** The component to give focus to: the focus owner inside the window, or the component. */
  public static Component getFocusTarget(Component c) {
    Window w = getWindow(c);
    Component f = w == null ? null : w.getMostRecentFocusOwner();
    return f != null ? f : c;
  }

  /** All dialogs of the application. */
  public static Dialog[] getDialogs() {
    List<Dialog> out = new ArrayList<>();
    for (Window w : Window.getWindows()) {
      if (w instanceof Dialog) {
        out.add((Dialog) w);
      }
    }
    return out.toArray(new Dialog[0]);
  }

  public static Point getMouseLocation() {
    PointerInfo p = isHeadless() ? null : MouseInfo.getPointerInfo();
    return p == null ? new Point() : p.getLocation();
  }

  /** The point on the left border of the screen at the mouse's height. */
  public static Point getPointOnTheLeftBorder() {
    Point m = getMouseLocation();
    Rectangle screen = screenBounds(m);
    return new Point(screen.x, m.y);
  }

  private static Rectangle screenBounds(Point p) {
    if (isHeadless()) {
      return new Rectangle(0, 0, 1024, 768);
    }
    for (java.awt.GraphicsDevice d : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
      Rectangle b = d.getDefaultConfiguration().getBounds();
      if (p != null && b.contains(p)) {
        return b;
      }
    }
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
  }

  /** Centers the component's window on the screen it is on. */
  public static void centerOnScreen(Component c) {
    Window w = getWindow(c);
    if (w == null) {
      return;
    }
    Rectangle screen = screenBounds(w.isShowing() ? w.getLocationOnScreen() : getMouseLocation());
    Dimension size = w.getSize();
    w.setLocation(screen.x + Math.max(0, (screen.width - size.width) / 2), screen.y + Math.max(0, (screen.height - size.height) / 2));
  }

  /** Centers the component's window over the other component, or on the screen when there is none. */
  public static void centerOn(Component c, Component over) {
    Window w = getWindow(c);
    if (w == null) {
      return;
    }
    if (over == null || !over.isShowing()) {
      centerOnScreen(w);
    } else {
      w.setLocationRelativeTo(over);
    }
  }

  /** Centers the window over its owner. */
  public static void centerOnOwner(Component c) {
    Window w = getWindow(c);
    if (w != null) {
      centerOn(w, w.getOwner());
    }
  }

  public static void centerWindow(Component c) {
    centerOnOwner(c);
  }

  public static void center(Component c) {
    centerOnOwner(c);
  }

  /** Sizes the window to its content and places it over its owner, inside the screen. */
  public static void placeWindow(Component c) {
    Window w = getWindow(c);
    if (w == null) {
      return;
    }
    w.pack();
    centerOnOwner(w);
    Rectangle screen = screenBounds(w.getLocation());
    Rectangle b = w.getBounds();
    b.width = Math.min(b.width, screen.width);
    b.height = Math.min(b.height, screen.height);
    b.x = Math.max(screen.x, Math.min(b.x, screen.x + screen.width - b.width));
    b.y = Math.max(screen.y, Math.min(b.y, screen.y + screen.height - b.height));
    w.setBounds(b);
  }

  public static void positionWindow(Component c) {
    placeWindow(c);
  }

  public static void initWindow(Component c) {
    placeWindow(c);
  }

  /** Places the window and, when asked, makes it always stay on top. */
  public static void initWindow(Component c, boolean onTop) {
    placeWindow(c);
    Window w = getWindow(c);
    if (w != null) {
      w.setAlwaysOnTop(onTop);
    }
  }

  public static void applyWindowDefaults(Component c) {
    placeWindow(c);
  }

  /** Makes the dialog dispose when closed and places it over its owner. */
  public static void setupDialog(Component c) {
    Window w = getWindow(c);
    if (w instanceof javax.swing.JDialog) {
      ((javax.swing.JDialog) w).setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    }
    placeWindow(c);
  }

  /** Brings pending events to the screen before a modal dialog opens. */
  public static void prepareModal() {
    if (!isHeadless()) {
      Toolkit.getDefaultToolkit().sync();
    }
  }

  /** Sets the font on the component when it differs from the current one. */
  public static void applyFont(Font font, Component c) {
    if (font != null && c != null && !font.equals(c.getFont())) {
      c.setFont(font);
    }
  }

  /** The mixed color of the colors: each channel averaged. */
  public static Color blendColors(Color... colors) {
    int r = 0;
    int g = 0;
    int b = 0;
    int a = 0;
    int n = 0;
    for (Color c : colors) {
      if (c != null) {
        r += c.getRed();
        g += c.getGreen();
        b += c.getBlue();
        a += c.getAlpha();
        n++;
      }
    }
    return n == 0 ? Color.BLACK : new Color(r / n, g / n, b / n, a / n);
  }

  /** True when the system clipboard can be used. */
  public static boolean isClipboardAccessible() {
    if (isHeadless()) {
      return false;
    }
    try {
      Toolkit.getDefaultToolkit().getSystemClipboard();
      return true;
    } catch (IllegalStateException | SecurityException e) {
      return false;
    }
  }

  // ---- switches: named on/off settings of the running client, kept in one map

  private static final Map<String, Boolean> SWITCHES = new ConcurrentHashMap<>();
  /** Switches the user may not set from outside (system properties). */
  private static final Set<String> INTERNAL = Set.of("trial", "verified");

  /** The switch's value: set in code, else the system property "jutils.NAME", else the default. */
  private static boolean on(String name, boolean byDefault) {
    Boolean v = SWITCHES.get(name);
    if (v != null) {
      return v;
    }
    String p = INTERNAL.contains(name) ? null : System.getProperty("jutils." + name);
    return p == null ? byDefault : Boolean.parseBoolean(p);
  }

  private static void set(String name, boolean value) {
    SWITCHES.put(name, value);
  }

  /** True when the named switch (a system property or a switch set in code) is on. */
  public static boolean isFlagSet(String name) {
    return on(name, false) || Boolean.getBoolean(name);
  }

  public static boolean getFlag() {
    return on("flag", false);
  }

  public static void setFlag(boolean value) {
    set("flag", value);
  }

  public static boolean isFlagSet() {
    return getFlag();
  }

  public static boolean checkFlag() {
    return getFlag();
  }

  public static boolean flag() {
    return getFlag();
  }

  public static boolean hasFlag() {
    return getFlag();
  }

  public static boolean testFlag() {
    return getFlag();
  }

  public static boolean currentFlag() {
    return getFlag();
  }

  public static boolean isFlagClear() {
    return !getFlag();
  }

  public static boolean altFlag() {
    return on("altFlag", false);
  }

  public static boolean isAltFlagSet() {
    return altFlag();
  }

  public static boolean isOtherFlagSet() {
    return altFlag();
  }

  public static boolean isFlagged() {
    return on("flagged", false);
  }

  public static void setFlagged(boolean value) {
    set("flagged", value);
  }

  public static void flag(boolean value) {
    setFlagged(value);
  }

  public static boolean isMarked() {
    return isFlagged();
  }

  public static void setMarked(boolean value) {
    setFlagged(value);
  }

  public static void mark(boolean value) {
    setFlagged(value);
  }

  public static void record(boolean value) {
    setFlagged(value);
  }

  public static boolean getMarker() {
    return on("marker", false);
  }

  public static void setMarker(boolean value) {
    set("marker", value);
  }

  public static void applyMarker(boolean value) {
    setMarker(value);
  }

  public static boolean marker() {
    return getMarker();
  }

  public static boolean currentMarker() {
    return getMarker();
  }

  public static boolean hasMarker() {
    return getMarker();
  }

  public static boolean isMarkerSet() {
    return getMarker();
  }

  /** Whether a reset of the markers is asked for: the same as shouldResetMarkers. */
  public static boolean isMarkerReset() {
    return shouldResetMarkers();
  }

  public static boolean nextMarker() {
    return !getMarker();
  }

  public static boolean getState() {
    return on("state", true);
  }

  public static void setState(boolean value) {
    set("state", value);
  }

  public static boolean checkState() {
    return getState();
  }

  /** Reports an error when the condition is false. */
  public static void checkState(boolean condition) {
    assertTrue(condition);
  }

  public static boolean isStateSet() {
    return getState();
  }

  public static boolean currentState() {
    return getState();
  }

  public static boolean state() {
    return getState();
  }

  public static boolean snapshot() {
    return getState();
  }

  public static boolean getSavedState() {
    return getState();
  }

  public static boolean nextState() {
    return !getState();
  }

  public static void updateState(boolean value) {
    setState(value);
  }

  public static void restoreState(boolean value) {
    setState(value);
  }

  public static void applyState(boolean value) {
    setState(value);
  }

  public static void restore(boolean value) {
    setState(value);
  }

  public static void update(boolean value) {
    setState(value);
  }

  public static boolean current() {
    return getState();
  }

  public static boolean next() {
    return !getState();
  }

  /** The switches as text, for a state report. */
  public static String captureState() {
    return new java.util.TreeMap<>(SWITCHES).toString();
  }

  public static boolean getAlternateState() {
    return on("altState", false);
  }

  public static boolean getSwitchState() {
    return getAlternateState();
  }

  public static void setSwitchState(boolean value) {
    set("altState", value);
  }

  public static boolean isActive() {
    return on("active", true);
  }

  public static void setActive(boolean value) {
    set("active", value);
  }

  /** True when the window (or the component's window) is the active one; other values when set. */
  public static boolean isActive(Object o) {
    if (o instanceof Component) {
      Window w = getWindow((Component) o);
      return w != null && w.isActive();
    }
    return isValid(o);
  }

  public static boolean isPrimary() {
    return on("primary", true);
  }

  public static boolean usePrimary() {
    return isPrimary();
  }

  public static boolean isSecondary() {
    return !isPrimary();
  }

  public static void accept(boolean primary) {
    set("primary", primary);
  }

  public static boolean isReady() {
    return on("ready", true);
  }

  public static void setReady(boolean value) {
    set("ready", value);
  }

  public static boolean isInitialized() {
    return isReady();
  }

  public static boolean isValidState() {
    return isReady();
  }

  public static boolean isStarted() {
    return isReady();
  }

  public static boolean isSettingsReady() {
    return isReady();
  }

  public static boolean check() {
    return isReady();
  }

  public static void consume(boolean value) {
    setReady(value);
  }

  public static boolean isLoaded() {
    return on("loaded", true);
  }

  public static void setLoaded(boolean value) {
    set("loaded", value);
  }

  public static boolean isRegistryLoaded() {
    return isLoaded();
  }

  public static boolean isInstalled() {
    return on("installed", true);
  }

  public static void install(boolean value) {
    set("installed", value);
  }

  public static boolean defaultInstance() {
    return true;
  }

  public static boolean isEnabled() {
    return on("enabled", true);
  }

  public static void setEnabled(boolean value) {
    set("enabled", value);
  }

  public static boolean isOptionEnabled() {
    return on("option", false);
  }

  public static void setOptionEnabled(boolean value) {
    set("option", value);
  }

  public static boolean getToggle() {
    return on("toggle", false);
  }

  public static void setToggle(boolean value) {
    set("toggle", value);
  }

  public static boolean getSecondaryToggle() {
    return !getToggle();
  }

  public static void applyToggle(boolean value) {
    setToggle(value);
  }

  public static boolean isToggleEnabled() {
    return getToggle();
  }

  public static boolean isSwitchEnabled() {
    return getAlternateState();
  }

  public static boolean isStrict() {
    return on("strict", false);
  }

  public static void setStrict(boolean value) {
    set("strict", value);
  }

  public static boolean isCompact() {
    return on("compact", false);
  }

  public static void setCompact(boolean value) {
    set("compact", value);
  }

  public static void setValid(boolean value) {
    set("valid", value);
  }

  public static void setBusy(boolean value) {
    set("busy", value);
  }

  public static boolean isLocked() {
    return on("busy", false);
  }

  public static boolean isSuspended() {
    return on("suspended", false);
  }

  public static boolean isCurrent() {
    return getState();
  }

  public static boolean getDefault() {
    return true;
  }

  public static void apply(boolean value) {
    setState(value);
  }

  /** Brings the component's window to the front. */
  public static void apply(Object c) {
    Window w = c instanceof Component ? getWindow((Component) c) : null;
    if (w != null) {
      w.toFront();
    }
  }

  public static boolean getValue() {
    return on("value", false);
  }

  public static void setValue(boolean value) {
    set("value", value);
  }

  public static boolean getCheckFlags() {
    return on("checkFlags", false);
  }

  public static void setCheckFlags(boolean value) {
    set("checkFlags", value);
  }

  public static boolean createFlags() {
    return false;
  }

  public static void setFlags(boolean value) {
    set("flag", value);
    set("altFlag", value);
  }

  public static boolean getCurrent() {
    return current();
  }

  public static void setCurrent(boolean value) {
    setState(value);
  }

  public static boolean currentPreset() {
    return on("preset", false);
  }

  public static void ensure(boolean preset) {
    set("preset", preset);
  }

  public static boolean defaultInstruction() {
    return false;
  }

  public static void setInstruction(boolean value) {
    set("instruction", value);
  }

  public static boolean nextFlowKey() {
    return !on("flowKey", false);
  }

  public static void setFlowKey(boolean value) {
    set("flowKey", value);
  }

  public static boolean hasFlowState() {
    return on("flowKey", false);
  }

  public static boolean loadDefaults() {
    return true;
  }

  public static void applyDefaults(boolean value) {
    set("defaults", value);
  }

  public static boolean getDefaultRegistry() {
    return on("registry", true);
  }

  public static void setDefaultRegistry(boolean value) {
    set("registry", value);
  }

  public static String getToken() {
    return TOKEN;
  }

  private static volatile String TOKEN = EMPTY;

  public static void setToken(String token) {
    TOKEN = nullToEmpty(token);
  }

  public static boolean isTokenSet() {
    return isNotEmpty(TOKEN);
  }

  public static String currentToken() {
    return TOKEN;
  }

  /** Reports an error when the token is not the current one. */
  public static void verify(String token) {
    assertTrue(areEqual(token, TOKEN), "token changed");
  }

  private static volatile int mode;

  public static int getMode() {
    return mode;
  }

  public static void setMode(int value) {
    mode = value;
  }

  public static boolean isModeSet() {
    return mode != 0;
  }

  /** Handles the text: logs it when debug output is on. */
  public static void process(String text) {
    logIfDebug(text);
  }

  /** Reports an error when the value is not valid. */
  public static void validate(Object value) {
    assertTrue(isValid(value), "invalid value");
  }

  // ---- reset and guard decisions taken from the switches

  public static boolean needsReset() {
    return on("reset", false);
  }

  public static boolean shouldReset() {
    return needsReset();
  }

  public static boolean shouldResetFlags() {
    return needsReset();
  }

  public static boolean shouldResetGuard() {
    return needsReset();
  }

  public static boolean shouldResetGuards() {
    return needsReset();
  }

  public static boolean shouldResetMarkers() {
    return needsReset();
  }

  public static boolean shouldResetSettings() {
    return needsReset();
  }

  public static boolean shouldGuard() {
    return on("guard", true);
  }

  public static boolean shouldLockFlow() {
    return on("lockFlow", false);
  }

  public static boolean shouldToggleFlow() {
    return on("toggleFlow", false);
  }

  public static boolean shouldToggleStrict() {
    return isStrict();
  }

  public static boolean shouldRecord() {
    return on("record", false);
  }

  public static boolean shouldRotate() {
    return on("rotate", true);
  }

  public static boolean shouldBringToFront() {
    return on("bringToFront", true);
  }

  public static boolean a() {
    return on("a", false);
  }

  public static boolean s() {
    return on("s", false);
  }

  public static boolean ao() {
    return on("ao", false);
  }

  public static boolean ap() {
    return on("ap", false);
  }

  /** Sets the "ao" switch. */
  public static void d(boolean value) {
    set("ao", value);
  }

  // ---- options and modes of the running client

  public static boolean isDebug() {
    return on("debug", false);
  }

  public static void setDebug(boolean value) {
    set("debug", value);
  }

  public static boolean isDebugEnabled() {
    return isDebug();
  }

  public static void setDebugEnabled(boolean value) {
    setDebug(value);
  }

  public static boolean isDebugMode() {
    return isDebug();
  }

  public static boolean isVerbose() {
    return isDebug();
  }

  public static boolean isTraceEnabled() {
    return on("trace", false);
  }

  public static void setTrace(boolean value) {
    set("trace", value);
  }

  public static boolean isTracing() {
    return isTraceEnabled();
  }

  public static void setTracing(boolean value) {
    setTrace(value);
  }

  public static boolean isLogEnabled() {
    return on("log", true);
  }

  public static boolean isLoggingEnabled() {
    return isLogEnabled();
  }

  public static boolean isDevMode() {
    return on("dev", false);
  }

  public static boolean isDevelopment() {
    return isDevMode();
  }

  public static boolean isDevelopmentMode() {
    return isDevMode();
  }

  public static boolean isDevEnvironment() {
    return isDevMode();
  }

  public static boolean isDebugBuild() {
    return isDevMode();
  }

  public static boolean isReleaseBuild() {
    return !isDevMode();
  }

  public static boolean isTestMode() {
    return on("test", false);
  }

  public static boolean isDemoMode() {
    return on("demo", false);
  }

  public static boolean isBatchMode() {
    return on("batch", false);
  }

  public static boolean isAutomationMode() {
    return on("automation", false);
  }

  public static boolean isReadOnlyMode() {
    return on("readOnly", false);
  }

  public static boolean isRegularMode() {
    return !isReadOnlyMode() && !isDemoMode();
  }

  public static boolean isRestricted() {
    return isReadOnlyMode();
  }

  public static boolean isOffline() {
    return on("offline", false);
  }

  public static boolean isWebDirect() {
    return on("webDirect", false);
  }

  /** True for a trial session; set by the client's own login code only, never from outside. */
  public static boolean isTrial() {
    return on("trial", false);
  }

  /** True once the user's session is verified; set by the client's own login code only. */
  public static boolean isVerified() {
    return on("verified", false);
  }

  public static void setDisplayEnabled(boolean value) {
    set("display", value);
  }

  public static boolean isAnimationEnabled() {
    return on("animation", true);
  }

  public static boolean isTooltipEnabled() {
    return on("tooltip", true);
  }

  public static boolean isDetailedTooltips() {
    return on("detailedTooltips", false);
  }

  public static boolean isTrackingEnabled() {
    return on("tracking", false);
  }

  public static boolean isLocationRestoreEnabled() {
    return on("locationRestore", true);
  }

  public static boolean isNamingEnabled() {
    return on("naming", true);
  }

  public static boolean focusDialogEnabled() {
    return on("focusDialog", true);
  }

  public static boolean getDialogDefault() {
    return on("dialogDefault", true);
  }

  public static boolean isCheckEnabled() {
    return on("check", true);
  }

  public static boolean isSignDisabled() {
    return on("signDisabled", false);
  }

  public static boolean isTickOverrideDisabled() {
    return on("tickOverrideDisabled", false);
  }

  public static boolean isUserLanguageSuppressed() {
    return on("userLanguageSuppressed", false);
  }

  public static boolean isEventSuppressed() {
    return on("eventSuppressed", false);
  }

  public static boolean isSuppressed() {
    return isEventSuppressed();
  }

  /** True when events of the kind are switched off for the class (or for all classes when null). */
  public static boolean isSuppressed(Class<?> type, String event) {
    return on("suppress." + event, false) || type != null && on("suppress." + type.getSimpleName() + "." + event, false);
  }

  public static boolean isRefreshNeeded() {
    return on("refresh", false);
  }

  public static boolean useSimpleObserving() {
    return on("simpleObserving", false);
  }

  public static boolean useThemeColors() {
    return on("themeColors", true);
  }

  public static boolean supportsApi() {
    return on("api", true);
  }

  public static boolean checksEngineCapabilities() {
    return on("engineCapabilities", true);
  }

  public static boolean isApplicableRoundNotMismatchedRules() {
    return on("roundRules", true);
  }

  /** True for a contract whose dividends are estimated conservatively (named in the switch list). */
  public static boolean hasConservativeDividends(Object contract) {
    return contract != null && on("conservativeDividends." + contract, false);
  }

  // ---- the platform and the build

  public static boolean isMac() {
    return System.getProperty("os.name", EMPTY).toLowerCase(Locale.ROOT).startsWith("mac");
  }

  public static boolean isLinux32() {
    return System.getProperty("os.name", EMPTY).toLowerCase(Locale.ROOT).contains("linux") && "32".equals(System.getProperty("sun.arch.data.model"));
  }

  public static String getArchitecture() {
    return System.getProperty("os.arch", EMPTY);
  }

  /** The application's version: the jar's implementation version, else the "jutils.version" property. */
  public static String getVersion() {
    Package p = StringUtils.class.getPackage();
    String v = p == null ? null : p.getImplementationVersion();
    return v != null ? v : System.getProperty("jutils.version", EMPTY);
  }

  /** The build number: the last number in the version, or 0. */
  public static int getBuildNumber() {
    String[] parts = getVersion().split("\\D+");
    for (int i = parts.length - 1; i >= 0; i--) {
      if (!parts[i].isEmpty()) {
        return toInt(parts[i]);
      }
    }
    return 0;
  }

  public static boolean hasBuildNumber() {
    return getBuildNumber() > 0;
  }

  /** The application's title: the implementation title of the jar, else the "jutils.title" property. */
  public static String getAppTitle() {
    Package p = StringUtils.class.getPackage();
    String t = p == null ? null : p.getImplementationTitle();
    return t != null ? t : System.getProperty("jutils.title", EMPTY);
  }

  private static volatile Object config;

  /** Keeps the client's configuration, which holds the login settings. */
  public static void setConfig(Object value) {
    config = value;
  }

  /** The login configuration the client was started with. */
  public static Object getLoginConfig() {
    return config;
  }

  /** Logs a problem with a value, named by the label of the field it was typed into. */
  public static void report(String label, String message) {
    reportError(isEmpty(label) ? message : label + ": " + message);
  }
}
