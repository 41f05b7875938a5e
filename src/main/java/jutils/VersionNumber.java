/*
 * Holds a version as an int array, built from numbers or parsed from dotted text, and orders
 * versions part by part with missing trailing parts read as 0, so 1.2 equals 1.2.0; equals and
 * hashCode follow that same rule.
 */
package jutils;

import java.util.Arrays;

/** A dotted version such as "10.19.2", compared part by part as numbers. */
public final class VersionNumber implements Comparable<VersionNumber> {
  private final int[] parts;

  public VersionNumber(int... parts) {
    // Clones the array so later changes to the caller's array cannot alter this version.
    this.parts = parts.clone();
  }

  /** Reads the leading digits of each dot-separated part; a part without digits counts as 0. */
  public static VersionNumber parse(String text) {
    if (text == null || text.trim().isEmpty()) {
      return new VersionNumber();
    }
    String[] items = text.trim().split("\\.");
    int[] parts = new int[items.length];
    for (int i = 0; i < items.length; i++) {
      int end = 0;
      while (end < items[i].length() && Character.isDigit(items[i].charAt(end))) {
        end++;
      }
      // Keeps at most nine leading digits so parseInt cannot overflow; for example "10rc1" reads
      // as 10.
      parts[i] = end == 0 ? 0 : Integer.parseInt(items[i].substring(0, Math.min(end, 9)));
    }
    return new VersionNumber(parts);
  }

  /** The part at index, 0 past the end. */
  public int part(int index) {
    return index < parts.length ? parts[index] : 0;
  }

  @Override
  public int compareTo(VersionNumber o) {
    int n = Math.max(parts.length, o.parts.length);
    for (int i = 0; i < n; i++) {
      int c = Integer.compare(part(i), o.part(i));
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VersionNumber && compareTo((VersionNumber) o) == 0;
  }

  @Override
  public int hashCode() {
    int n = parts.length;
    // Drops trailing zeros before hashing so that versions equal under compareTo, such as 1.2 and
    // 1.2.0, hash alike.
    while (n > 0 && parts[n - 1] == 0) {
      n--;
    }
    return Arrays.hashCode(Arrays.copyOf(parts, n));
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) {
        sb.append('.');
      }
      sb.append(parts[i]);
    }
    return sb.toString();
  }
}
