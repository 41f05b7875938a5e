package com.ib.jolt.math;

import com.ib.jolt.util.DontObfuscate;

/**
 * Operations for Integer and int.
 */
@DontObfuscate
public final class Integers
{
  /**
   * Returns the argument, or {@link Integer#MAX_VALUE} if it is null.
   */
  public static int notNull(Integer x)
  {
    // A null cannot be told apart from a real MAX_VALUE.
    return (x == null) ? Integer.MAX_VALUE : x;
  }


  /**
   * Returns the maximum of a sequence of numbers, ignoring {@code null} elements,
   * or {@code null} if the sequence is null, empty or contains only {@code null}s.
   */
  public static Integer max(Iterable<Integer> xs)
  {
    int m = Integer.MIN_VALUE;
    // x records whether a non-null element was seen. m alone cannot, since MIN_VALUE is also a
    // valid element.
    Integer x = null;

    if (xs == null)
      return null;

    for (Integer i : xs)
      if (i == null)
        continue;
      else if (x == null)
      {
        // first non-null value starts the fold
        x = i;
        m = i;
      }
      else
        m = Math.max(m, i);

    return (x != null) ? Integer.valueOf(m) : null;
  }


  /**
   * Returns the minimum of a sequence of numbers, ignoring {@code null} elements,
   * or {@code null} if the sequence is null, empty or contains only {@code null}s.
   *
   * @see #max(Iterable)
   */
  public static Integer min(Iterable<Integer> xs)
  {
    // x records whether a non-null element was seen. MAX_VALUE is also a valid element.
    int m = Integer.MAX_VALUE;
    Integer x = null;

    if (xs == null)
      return null;

    for (Integer i : xs)
      if (i == null)
        continue;
      else if (x == null)
      {
        // first non-null value starts the fold
        x = i;
        m = i;
      }
      else
        m = Math.min(m, i);

    return (x != null) ? Integer.valueOf(m) : null;
  }


  /**
   * Returns the maximum of a sequence of {@code int}s, i.e. {@code max(xs[0], xs[1], ...)}.
   * <p>
   * Max (and {@linkplain #min(int...) min}) of an empty or null set is undefined.
   * The convention is to return {@link Integer#MIN_VALUE} for {@code max}, and
   * {@link Integer#MAX_VALUE} for {@code min} in this case.
   * These are the starting values to fold the range,
   * which will be returned untouched if the sequence is empty.
   */
  public static int max(int... xs)
  {
    // Null or empty input returns MIN_VALUE, the same as an array holding only that value.
    int m = Integer.MIN_VALUE;
    if (xs == null)
      return m;
    for (int i : xs)
      m = Math.max(i, m);
    return m;
  }


  /**
   * Returns the minimum of a sequence of {@code int}s, i.e. {@code min(xs[0], xs[1], ...)}.
   *
   * @see #max(int...)
   */
  public static int min(int... xs)
  {
    // Null or empty input returns MAX_VALUE.
    int m = Integer.MAX_VALUE;
    if (xs == null)
      return m;
    for (int i : xs)
      m = Math.min(i, m);
    return m;
  }


  /**
   * Throws even when called through reflection.
   */
  private Integers() { throw new AssertionError("no instances"); }
}
