package com.ib.jolt.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Helper utility class with a collection of static methods related to the
 * handling of {@link String}s.
 */
@DontObfuscate
public final class Strings {
  /** Utility function which converts an object into a string. */
  public static final Function<Object, String> TO_STRING = java.util.Objects::toString;

  /** Simple Predicate which returns {@link #isWhitespace}. */
  public static final Predicate<String> IS_WHITESPACE = Strings::isWhitespace;

  /** Private constructor prevent instantiation of this utility class. */
  private Strings() {
    // Throwing here also blocks instantiation through reflection.
    throw new AssertionError("no instances");
  }

  /** If the given string is {@code null} return an empty string. Otherwise return the original string. */
  public static String notNull(String s) {
    return s != null ? s : "";
  }

  /** Similar to the JDK {@code String.join()} method. Convert the given array of strings into a single long string. */
  public static String join(String delimiter, String... strings) {
    return join(delimiter, Lists.asList(strings));
  }

  /**
   * Join the non-null strings of the given collection using the given delimiter
   * @param delimiter the delimiter to use to separate the strings
   * @param list list of strings
   * @return joined Strings
   */
  public static String join(String delimiter, Collection<String> list) {
    if (list == null || list.isEmpty())
      return "";
    // A single element is returned as it is, or as "" if it is null, and the delimiter is not
    // used.
    if (list.size() == 1)
      return java.util.Objects.toString(Iterables.first(list), "");

    StringBuilder sb = new StringBuilder();
    boolean atFirst = true;
    // Nulls are skipped without adding a delimiter. "a", null, "b" joined with "," gives "a,b",
    // and all nulls give "".
    for (String s : list) {               // for each item in the list
      if (s != null) {                    // skip nulls
        if (atFirst)
          atFirst = false;
        else                              // if not at the first item then put the delimiter
          sb.append(delimiter);
        sb.append(s);                     // append the item itself to the string builder
      }
    }
    return sb.toString();
  }

  /**
   * Convert the given {@link Collection} of {@link Object}s to its collection of strings. The resulting list
   * will not contain any null objects.
   * @param objects  the {@link Object}s to convert to string
   * @return the list of {@link String}s (non-null)
   */
  public static Collection<String> asStrings(Collection<?> objects) {
    // A new list is returned even for null input, so callers never get null.
    Collection<String> list = new LinkedList<>();
    if (objects == null)
      return list;

    for (Object obj : objects) {
      if (obj != null)
        list.add(obj.toString());
    }
    return list;
  }

  /**
   * Trims the key, separator and value and concatenates them. Returns an empty string
   * if any of them is null or empty after trimming.
   */
  public static String keyValuePair(String key, String separator, Object value) {
    if (key == null || separator == null || value == null)
      return "";
    String k = key.trim();
    String s = separator.trim();
    String v = value.toString().trim();
    // The trimmed parts are joined with no spaces: " a ", " = ", " 1 " gives "a=1".
    return k.length() > 0 && s.length() > 0 && v.length() > 0 ? k + s + v : "";
  }

  /**
   * @return true if the string is null or it contains only whitespace chars
   */
  public static boolean isWhitespace(String string) {
    // trim() also drops control chars up to U+0020, so strings made only of those count as
    // whitespace.
    return string == null || string.isEmpty() || string.trim().isEmpty();
  }

  /** Similar to the JDK {@code String.equalsIgnoreCase} method. */
  public static boolean equalsIgnoreCase(String str1, String str2) {

    if (str1 == str2)
      return true;
    if (str1 == null || str2 == null)
      return false;

    int n = str1.length();
    if (n != str2.length())
      return false;

    // The lengths are equal here, so a case-insensitive prefix match is a full match. Two empty
    // strings are equal.
    return startsWithIgnoreCase(str1, str2);
  }

  /**
   * Similar to the {@link String#indexOf} method. Find the index of the {@code n} occurrence
   * of the specified character {@code target} within the given {@code source} string. The search
   * for the {@code n}-th occurrence starts from the specified {@code start} index-th character.
   */
  public static int nThIndexOf(String source, char target, int n, int start) {
    if (source == null)
      return -1;

    int length = source.length();
    int counter = 0;
    int index = -1;
    // A negative start is treated as 0.
    if (start < 0)
      start = 0;

    for (int i = start; i < length; i++) {    // for each char in the source string starting from given start index
      int ch = source.charAt(i);
      // Counting starts at 1, so an n of 0 or less never matches and -1 is returned.
      if (ch == target && ++counter == n) {   // if this is the n-th occurrence of the target char
        index = i;                            // remember the index of this one
        break;                                // break the loop
      }
    }
    return index;
  }

  /**
   * Match the given {@code part} string in the given {@code source} string
   * at the given {@code position}.
   */
  public static boolean matchesAtPosition (String source, int position, String part) {
    if (part == null)
      return false;
    return matchesAtPosition(source, position, part, part.length());
  }

  /**
   * Match the given {@code part} string in the given {@code source} string
   * at the given {@code position}. Use the given {@code partLength} which can be
   * less than the actual {@code part} string length. In this case check the
   * substring of the {@code part} string defined from 0 to the given {@code partLength}
   * <p> For example:
   * <pre>
   *   matchesAtPosition("12345678", 4, "5678", 4);
   *   matchesAtPosition("12345678", 4, "5", 1);
   * </pre>
   * Both of these invocations will return {@code true}.
   * <p>Some additional constraints:
   * <br> - part length (partLength) cannot be negative.
   * <br> - part length (partLength) cannot be larger than the part string length.
   */
  public static boolean matchesAtPosition (String source, int position, String part, int partLength) {
    int len = (part == null) ? -1 : part.length();
    // Rejects null, negative values, and any part that would run past the end of source.
    if (source == null || partLength < 0 ||  len < partLength || position < 0 || source.length() < position + partLength)
      return false;
    if (len != partLength)
      part = part.substring(0, partLength);
    // The hit must be exactly at position. A later occurrence returns a different index and fails
    // the check.
    return source.indexOf(part, position) == position;
  }

  /**
   * Compare 2 strings char after char to see where they do not match and return this index,
   * or -1 if they match up to the length of the shorter one.
   */
  public static int getFirstUnmatchedIndex(String str1, String str2, boolean ignoreCase) {
    // Null input reports a mismatch at index 0.
    if (str1 == null || str2 == null)
      return 0;
    int i;
    int l = Math.min(str1.length(), str2.length());
    for (i = 0; i < l; i++) {                       // for each char in str1
      if (ignoreCase) {                             // if we ignore case
        if (Character.toUpperCase(str1.charAt(i)) != Character.toUpperCase(str2.charAt(i)))
          break;                                    // break the loop when they do not match in uppercase
      }
      else if (str1.charAt(i) != str2.charAt(i))
        break;                                      // we break the loop when this char do not match
    }
    // Also -1 when the lengths differ but the shorter string is a prefix of the longer, e.g. "ab"
    // and "abc".
    return i < l ? i : -1;
  }

  /**
   * Cut the given str if it contains c. If it does, return the substring from the beginning to the location where the matching
   * symbol was found. If it does not contain c, return the original string.
   * Also return the original string if it is either null or empty.
   */
  public static String cutFromCharIfPresent(String str, char c) {
    if (str != null) {
      int index = str.indexOf(c);
      // Null is returned unchanged. An empty string has no match and is returned as it is.
      if (index > -1)
        str = str.substring(0, index);
    }
    return str;
  }
  /**
   * Finds first space approximately in the middle of the given string and returns it index.
   * The space index is searched step by step on the left, than on the right.
   * The algorithm stops at the first found index, so the space might not be in the middle.
   * Only the space character {@code ' '} is considered.
   *
   * @param string to be checked for the first found space
   * @return space index (a position in the string that could be used to break this string into lines), or -1
   */
  public static int findLineBreakIndex(String string) {
    int length = (string == null) ? 0 : string.length();
    int index;
    // Runs at most once and acts as an if, so strings shorter than 3 chars leave the index at -1.
    for (index = -1; length > 2; ) {
      int middle = length / 2;
      // Even lengths start with left one below the middle; odd lengths start with both on the
      // middle char. Length 6 gives left 2, right 3, and length 5 gives 2 and 2. Either way right
      // reaches at most length - 1 by the time left reaches 0.
      int step = (length % 2 == 0) ? 1 : 0;

      int left = middle - step;
      int right = middle;
      while (left >= 0) {
        // Left is tested before right, so when two spaces are the same distance from the middle
        // the left one wins.
        if (string.charAt(left) == ' ') {
          index = left;
          break;
        }
        if (string.charAt(right) == ' ') {
          index = right;
          break;
        }
        left--;
        right++;
      }
      break;
    }
    return index;
  }


  /**
   * Tries to {@link Strings#findLineBreakIndex(String) break} the given {@code message} into 2 parts with a space in between.
   * @param message the message to be split. If null is provided null is returned.
   * @param delimiter the delimiter to place in the space position. If null provided it becomes an empty string.
   * @param extraLines the text to put in front of the message. If null provided it becomes an empty string.
   * @return broken message or null to signal that the breaking failed or there is no message to break
   */
  public static StringBuilder breakTextOrGetNull(String message, String delimiter, String extraLines) {
    StringBuilder sb = null;
    int index = message == null ? -1 : Strings.findLineBreakIndex(message);
    // Index 0 (a space found only at the very start) counts as no break, so null is returned.
    if (index > 0) {
      extraLines = extraLines == null ? "" : extraLines;
      delimiter = delimiter == null ? "" : delimiter;
      sb = new StringBuilder(extraLines.length() + message.length() + delimiter.length());
      // The space at index is dropped and the delimiter takes its place, after extraLines. "ab cd"
      // with delimiter "-" gives "ab-cd".
      sb.append(extraLines).append(message.substring(0, index)).append(delimiter).append(message.substring(index + 1));
    }
    return sb;
  }

  /**
   * Create and return a string of the given {@code length} with all of its characters set to the given {@code ch} character.
   * @param ch the character to use for all chars in the created string
   * @param length length of the created string
   * @return a string with all its chars set to the given character or empty string if the length is below 1.
   */
  public static String getFilledString(char ch, int length) {
    // Avoids creating an array with a negative size.
    if (length < 1)
      return "";

    char[] c = new char[length];
    Arrays.fill(c, ch);
    return String.valueOf(c);
  }

  /**
   * Case-insensitive indexOf. Searches {@code str} (starting with its {@code strStart}-th char) in {@code mThis},
   * beginning at index {@code thisStart + startPos}.
   * @return the found index relative to {@code thisStart}, else -1
   */
  public static int indexOfIgnoreCase (final CharSequence mThis, int thisStart, final CharSequence str, int strStart, int startPos) {

    if (mThis == null || str == null)
      return -1;
    final int mLen = mThis.length();

    int strLen = str.length();
    if (startPos >= mLen)
      return strLen == 0 ? mLen : -1; // if str is also empty, return mLen,
    //  Empty-to-empty is considered a match here -- this keeps us in parity with String.indexOf().
    if (startPos < 0)
      startPos = 0;
    if (strLen == 0)
      return startPos; // degenerate case

    // The first char is tested against both its upper and lower case forms, so the scan can skip
    // ahead without converting every char of mThis.
    char reg1 = Character.toUpperCase (str.charAt (strStart)); // we try 2 variations of the first char, to support both upper and lower case
    char reg2 = Character.toLowerCase (reg1);
    // This is the last start index at which str still fits. With mLen 10, strLen 3 and thisStart 0
    // it is 7.
    int max = thisStart + (mLen - strLen);

    for (int i = thisStart + startPos; i <= max; ++i) {
      char c1 = mThis.charAt (i);
      // On a mismatch, i advances to the next candidate first char. If there is none, i ends past
      // max.
      if (c1 != reg1 && c1 != reg2) {
        // look for the next occurrence of the first char
        while (++i <= max && (c1 = mThis.charAt (i)) != reg1 && c1 != reg2);
      }
      if (i > max)
        break;
      // compare the remaining chars
      int j = i + 1;
      // end is i + strLen, so a full match leaves j equal to end.
      int end = j + strLen - 1;
      // A pair of chars matches if they are equal as they are or after lowercasing.
      for (int k = strStart + 1; j < end && (mThis.charAt (j) == str.charAt (k) || Character.toLowerCase (mThis.charAt (j)) == Character.toLowerCase (str.charAt (k))); j++, k++);
      if (j == end)
        return i - thisStart; // thisStart might not be 0 -- so we need to readjust for that before returning
    }

    return -1;
  }

  /**
   * Case-insensitive indexOf(String), starting the search at {@code startPos}.
   */
  public static int indexOfIgnoreCase (final String mThis, final String str, int startPos) {

    return indexOfIgnoreCase (mThis, 0, str, 0, startPos);
  }

  /**
   * Case-insensitive indexOf(String).
   */
  public static int indexOfIgnoreCase (final String mThis, final String str) {

    return indexOfIgnoreCase (mThis, str, 0);
  }

  /**
   * Case-insensitive scan for mThis.contains (str).
   * Convenience function built on indexOfIgnoreCase().
   * @param mThis the string to be checked for existence of the given string {@code str}.
   * @param str the string to search for in {@code mThis}.
   * @return {@code true} if {@code mThis} contains {@code str}, else {@code false}.
   */
  public static boolean containsIgnoreCase (final String mThis, final String str) {

    return indexOfIgnoreCase (mThis, str) >= 0;
  }

  /**
   * Returns the first 'non-space' char index in str, else -1
   * if str is either null, empty, or all spaces
   */
  public static int firstIndexOfNonSpace (final String str) {
    int len = (str == null) ? 0 : str.length();
    int i;
    // Only ' ' counts as a space. Tabs and other whitespace stop the scan.
    for (i = 0; i < len && (str.charAt (i) == ' '); i++);
    return i == len ? -1 : i;
  }

  /**
   * Case-insensitive variant of String.startsWith().
   * If 'ignoreSpaces' is true, the leading spaces of both strings are skipped before comparing.
   */
  public static boolean startsWithIgnoreCase (final String mThis, final String str, boolean ignoreSpaces) {

    if (mThis == null || str == null)
      return false;

    final int mLen = mThis.length();
    final int strLen = str.length();
    if (strLen == 0)
      return true;
    int startPos1 = ignoreSpaces ? firstIndexOfNonSpace (mThis) : 0;
    int startPos2 = ignoreSpaces ? firstIndexOfNonSpace (str) : 0;
    // With leading spaces skipped, an all-space str matches anything. An all-space mThis matches
    // only an all-space str.
    if (startPos1 == -1 || startPos2 == -1)
      return startPos2 == -1;
    // Checks that what is left of str after its skipped spaces fits in what is left of mThis.
    if (strLen - startPos2 > mLen - startPos1)
      return false;

    boolean hasMatch = Character.toLowerCase (mThis.charAt (startPos1)) == Character.toLowerCase (str.charAt (startPos2));
    if (!hasMatch)
      return false;

    if (strLen > 1) {
      // x is the number of chars of str still to compare after the first one, which was checked
      // above.
      for (int i = 0, x = strLen - startPos2 - 1; i < x; i++) {
        char c1 = mThis.charAt (++startPos1), c2 = str.charAt (++startPos2);

        if (c1 == c2)
          continue;
        hasMatch = Character.toLowerCase (c1) == Character.toLowerCase (c2);
        if (!hasMatch)
          break;
      }
    }
    return hasMatch;
  }

  /**
   * Case-insensitive variant of String.startsWith().
   */
  public static boolean startsWithIgnoreCase (final String mThis, final String str) {

    return startsWithIgnoreCase (mThis, str, false);
  }


  /**
   * Case-insensitive variant of String.endsWith().
   */
  public static boolean endsWidthIgnorecase (final String mThis, final String str) {

    if (mThis == null || str == null)
      return false;
    if (str.length() == 0)
      return true;
    if (mThis.length() < str.length())
      return false;

    // Starting at mLen - strLen leaves exactly one candidate position, since max is that same
    // index. Any hit is therefore a match at the very end.
    return indexOfIgnoreCase (mThis, str, mThis.length() - str.length()) >= 0;
  }

  /**
   * Removes the leading and trailing chars that are equal to the given 'ch' and returns a trimmed String.
   * Little optimization to recreate a string only if a trimming occurred
   *
   * @param str to be checked for leading / trailing 'ch' characters
   * @param ch the character to trim from both ends of the string
   * @return trimmed string
   */
  public static String trimChars (final String str, final char ch) {

    return trimChars (str, ch, null);
  }

  /**
   * Removes the leading and trailing chars that are equal to the given 'ch' and returns a trimmed String.
   * Little optimization to recreate a string only if a trimming occurred
   *
   * @param str to be checked for leading / trailing 'ch' characters
   * @param ch the character to trim from both ends of the string
   * @param defaultValue the value to be returned in case the given string is null
   * @return trimmed string
   */
  public static String trimChars (final String str, final char ch, final String defaultValue) {

    if (str == null)
      return defaultValue;

    int n = str.length();

    if (n <= 0)
      return str;
    // Returns the same instance when neither end needs trimming, so no substring is made.
    if (str.charAt (0) != ch && str.charAt (n - 1) != ch)
      return str;

    int start = 0, end = n - 1;

    boolean continue2 = true;
    // Both ends move in the same pass. The loop stops once neither end is ch or the bounds meet.
    while (continue2 && start < end) {
      continue2 = false;
      if (str.charAt (start) == ch) {
        continue2 = true;
        ++start;
      }

      if (str.charAt (end) == ch) {
        continue2 = true;
        --end;
      }
    }

    // When end > start the inner range is kept. When start == end one char is left, and it is
    // dropped if it equals ch. When end < start every char was ch. Trimming 'x' from "xxaxx" gives
    // "a", and from "xx" gives "".
    return (end > start) ? str.substring (start, end + 1) : (start == end) ? (str.charAt (start) == ch) ? "" : str.substring (start, end + 1) : "";
  }
}
