/*
 * Stores 2D points in two parallel arrays whose length is the capacity, while count marks how many
 * leading slots are valid. Reads, streams, toString, equals and hashCode only look at those first
 * count slots. Growth is routed through ensureCapacity, which add, insert and setSize call before
 * writing. The array-taking constructors and overwriteData keep the caller's arrays without
 * copying, so both sides share them until a growth swaps in new arrays.
 */
package com.ib.jolt.util;

import java.util.function.DoubleUnaryOperator;
import java.util.stream.DoubleStream;

/**
 * A growable list of 2D points, stored as parallel arrays of x and y values.
 */

@DontObfuscate
public class DoublePointList {

  private
  static
  final
  int DEFAULT_CAPACITY = 50;

  /**
   * Index i of xs and ys is one point. Slots past count keep whatever was there before, such as
   * old values after clear or a shrinking setSize.
   */
  transient
  private
  double[] xs, ys;

  private
  int count;

  public
  DoublePointList(double[] x) {
    // All y values start at zero, one per x.
    this(x, new double[x.length]);
  }

  public
  DoublePointList(double[] x, double[] y) {
    if (x.length != y.length) {
      throw new IndexOutOfBoundsException();
    }
    //hard assign arrays
    count = x.length;
    // These are the caller's arrays, not copies, so writes on either side are seen by the other.
    xs = x;
    ys = y;
  }

  public
  DoublePointList(int iinitialCapacity) {
    count = 0;
    if (iinitialCapacity < 0) {
      throw new IllegalArgumentException("Illegal Capacity: " + iinitialCapacity);
    }
    this.xs = new double[iinitialCapacity];
    this.ys = new double[iinitialCapacity];
  }

  public
  DoublePointList() {
    this(DEFAULT_CAPACITY);
  }

  public
  DoublePointList(DoublePointList d) {
    this(d.count);
    // The new arrays are exactly d.count long. If d is empty the capacity is 0, and the first add
    // grows it to 1 because (0*3)/2+1 = 1.
    add(d.xs, d.ys, d.count);
  }

  public
  void ensureCapacity(int minCapacity) {
    int oldCapacity = xs.length;
    if (minCapacity > oldCapacity) {
      double olddata[] = xs;
      double oldY[] = ys;
      // Grows by half plus one: a capacity of 50 asked for 51 becomes 76. If the request is
      // larger, the request itself is used. Only the count valid entries are copied across.
      int newCapacity = (oldCapacity * 3) / 2 + 1;
      if (newCapacity < minCapacity) newCapacity = minCapacity;
      xs = new double[newCapacity];
      ys = new double[newCapacity];
      System.arraycopy(olddata, 0, xs, 0, count);
      System.arraycopy(oldY, 0, ys, 0, count);
    }
  }

  public
  void add(double[] x, double[] y, int length) {
    if (x.length != y.length) {
      throw new IllegalArgumentException("Invalid length of arguments!");
    }

    // Takes at most x.length points, so a length longer than the arrays is clipped to their size.
    int n = Math.min(x.length, length);
    ensureCapacity(count + n);
    System.arraycopy(x, 0, this.xs, count, n);
    System.arraycopy(y, 0, this.ys, count, n);

    count += n;
  }

  public
  double[] getX(int imin, int imax) {
    return getSubarray(xs, imin, imax);
  }

  public
  double[] getY(int imin, int imax) {
    return getSubarray(ys, imin, imax);
  }

  private
  double[] getSubarray(double[] array, int imin, int imax) {
    // imax is exclusive. With count 5, getX(1, 4) returns the three values at indices 1 to 3, and
    // imin == imax gives an empty array.
    if (imin > count) {
      throw new IndexOutOfBoundsException();
    } else if (imax > count) {
      throw new IndexOutOfBoundsException();
    } else if (imax < imin) {
      throw new IndexOutOfBoundsException();
    }
    double[] xout = new double[imax - imin];
    System.arraycopy(array, imin, xout, 0, xout.length);
    return xout;
  }

  public
  void add(double x, double y) {
    ensureCapacity(count + 1);
    xs[count] = x;
    // The post-increment writes y to the same index as x and only then advances count.
    ys[count++] = y;
  }

  public
  void addAll(DoublePointList r) {
    add(r.xs, r.ys, r.count);
  }

  public
  void clear() {
    // Keeps the capacity and the old values; later adds overwrite them.
    count = 0;
  }

  /**
   * Exchanges the two array references in constant time, with no copying.
   */
  public
  void swapXandY() {
    double[] temp = xs;
    xs = ys;
    ys = temp;
  }

  public
  boolean isEmpty() {
    return count == 0;
  }

  /**
   * Same as {@link #size()}.
   */
  public
  int getSize() {
    return size();
  }

  public
  int size() {
    return count;
  }

  public
  void setSize(int n) {
    if (n < 0) {
      throw new IndexOutOfBoundsException("Size can't be negative! " + n);
    }
    // Growing exposes the slots from the old count up to n. They hold zeros if newly allocated, or
    // earlier values if the capacity already covered them.
    if (n > count) {
      ensureCapacity(n);
    }
    count = n;
  }

  public
  double[] getX() {
    double[] r = new double[count];
    System.arraycopy(xs, 0, r, 0, count);
    return r;
  }

  public
  double[] getY() {
    double[] r = new double[count];
    System.arraycopy(ys, 0, r, 0, count);
    return r;
  }

  public
  DoubleStream xStream() {
    // Streams the whole backing array, then cuts it to the count valid values.
    return DoubleStream.of(xs).limit(count);
  }

  public
  DoubleStream yStream() {
    return DoubleStream.of(ys).limit(count);
  }

  public
  double getX(int i) {
    // Only the array bounds are checked here, not count.
    return xs[i];
  }

  public
  double getY(int i) {
    return ys[i];
  }

  public
  double getFirtsX() {
    // An empty list returns NaN rather than throwing.
    return isEmpty() ? Double.NaN : getX(0);
  }

  public
  double getLastX() {
    return isEmpty() ? Double.NaN : getX(size() - 1);
  }

  public
  double getFirtsY() {
    return isEmpty() ? Double.NaN : getY(0);
  }

  public
  double getLastY() {
    return isEmpty() ? Double.NaN : getY(size() - 1);
  }


  public
  void setX(int i, double value) {
    // Only the upper bound is checked against count; a negative i fails at the array access
    // instead.
    if (i < count) {
      xs[i] = value;
    } else {
      throw new ArrayIndexOutOfBoundsException(i);
    }
  }

  public
  void setY(int i, double value) {
    if (i < count) {
      ys[i] = value;
    } else {
      throw new ArrayIndexOutOfBoundsException(i);
    }
  }

  public
  void set(int i, double x, double y) {
    if (i < count) {
      xs[i] = x;
      ys[i] = y;
    } else {
      throw new ArrayIndexOutOfBoundsException(i);
    }
  }

  /**
   * Overwrites data.
   */
  public
  void overwriteData(double[] x, double[] y) {
    if (x.length != y.length) {
      throw new IndexOutOfBoundsException();
    }
    // Capacity becomes exactly x.length, and the arrays are shared with the caller.
    xs = x;
    ys = y;
    count = x.length;
  }

  /**
   * Insert point here.
   *
   * @param i index
   * @param x value
   * @param y value
   */
  public
  void insert(int i, double x, double y) {
    // Inserting at count is just an append.
    if (i == count) {
      add(x, y);
      return;
    }

    if (i < count) {
      ensureCapacity(count + 1);
      // ensureCapacity runs first so the shift has room. With count 3 and i 1, the entries at 1
      // and 2 move to 2 and 3, freeing index 1.
      System.arraycopy(xs, i, xs, i + 1, count - i);
      System.arraycopy(ys, i, ys, i + 1, count - i);
      xs[i] = x;
      ys[i] = y;
      count++;
    } else {
      throw new ArrayIndexOutOfBoundsException(i);
    }
  }

  public
  void addToY(double a) {
    for (int i = count - 1; i > -1; i--) {
      ys[i] = ys[i] + a;
    }
  }

  public
  void addToX(double a) {
    for (int i = count - 1; i > -1; i--) {
      xs[i] = xs[i] + a;
    }
  }

  public
  void addToYAsAFunctionOfX(DoubleUnaryOperator operator) {
    // The operator is given each point's x, and the result is added to that point's y.
    for (int i = count - 1; i > -1; i--) {
      ys[i] = ys[i] + operator.applyAsDouble(xs[i]);
    }
  }

  public
  void forEach(IndexedDoublePairConsumer of) {
    for (int i = 0; i < count; i++) {
      of.accept(i, xs[i], ys[i]);
    }
  }

  public
  void forEach(DoublePairConsumer consumer) {
    for (int i = 0; i < count; i++) {
      consumer.accept(xs[i], ys[i]);
    }
  }

  @Override
  public
  String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("DoublePointList[");
    for (int i = 0; i < count; i++) {
      sb.append("(").append(xs[i]).append(";").append(ys[i]).append("),");
    }
    if (count > 0) {
      // Drops the trailing comma, so two points print as DoublePointList[(1.0;2.0),(3.0;4.0)].
      sb.setLength(sb.length() - 1);
    }
    sb.append("]");
    return sb.toString();
  }

  @Override
  public
  boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof DoublePointList)) {
      return false;
    }

    DoublePointList fpl = (DoublePointList) obj;

    if (this.count != fpl.count) {
      return false;
    }

    // Compares only the first count entries, so capacity and stale slots do not affect equality.
    for (int i = this.count - 1; i > -1; i--) {
      if (this.xs[i] != fpl.xs[i]) {
        return false;
      }

      if (this.ys[i] != fpl.ys[i]) {
        return false;
      }
    }
    return true;
  }

  @Override
  public
  int hashCode() {
    int hash = 1;
    for (int i = count - 1; i > -1; i--) {
      // Folds the points from last to first, mixing x and then y for each point.
      hash = 31 * hash + Double.hashCode(xs[i]);
      hash = 31 * hash + Double.hashCode(ys[i]);
    }
    return hash;
  }

  public static
  double[] extend(double[] array, int offset) {
    // Returns a copy with offset extra zero slots at the end: length 3 with offset 2 gives length
    // 5.
    double[] na = new double[array.length + offset];
    System.arraycopy(array, 0, na, 0, array.length);
    return na;
  }

  @FunctionalInterface
  public
  interface IndexedDoublePairConsumer {

    /**
     * Called by forEach with the index, then x, then y, in ascending index order.
     */
    public
    void accept(int i, double a, double b);

  }

  @FunctionalInterface
  public
  interface DoublePairConsumer {

    /**
     * Called by forEach with x, then y, for each valid point in index order.
     */
    public
    void accept(double a, double b);

  }
}
