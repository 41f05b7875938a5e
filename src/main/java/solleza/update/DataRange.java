/*
 * Describes a time span from `from` to `to` over the points of a PromoAction, and finds the first
 * and last point indices that fall inside it. Both searches share one routine that runs under the
 * source's lock. That routine keeps the index cached by the last search while it still marks the
 * edge, and otherwise walks from the index the source reports for the start time.
 */
package solleza.update;

import java.util.function.IntPredicate;
import java.util.function.IntUnaryOperator;

import jutils.ListSearchUtils;

public class DataRange {
  private final long from, to;
  /**
   * -1 means no cached index. findStart and findEnd overwrite these with each result, including -1
   * when nothing matched.
   */
  private int fromIndex = -1, toIndex = -1;
  private solleza.misc.PromoAction source;
  
  public solleza.misc.PromoAction getSource() {
    return source;
  }

  public DataRange(solleza.misc.PromoAction source, long from, long to) {
    this.source = source;
    this.from = from;
    this.to = to;
  }
  
  public DataRange(solleza.misc.PromoAction source, int startIndex, int endIndex) {
    this(source, timeAt(source, startIndex), timeAt(source, endIndex));
    // Seeding the caches from the given indices lets a later search keep them instead of walking
    // again.
    fromIndex = startIndex;
    toIndex = endIndex;
  }

  public int findStart(solleza.misc.PromoAction source) {
    IntPredicate condition = i -> isAtOrAfter(source, i);
    IntUnaryOperator op = DataRange::previous;
    return fromIndex = search(source, fromIndex, condition, op);
  }

  public int findEnd(solleza.misc.PromoAction source) {
    IntPredicate condition = i -> isAtOrBefore(source, i);
    IntUnaryOperator op = DataRange::next;
    return toIndex = search(source, toIndex, condition, op);
  }
  
  private int search(solleza.misc.PromoAction source, int initialIndex, IntPredicate condition,
      IntUnaryOperator op) {
    synchronized (source.getLock()) {
      // the cached index is kept unless it is invalid or the next index in the search direction also matches
      if (source.isValidIndex(initialIndex)) {
        if (condition.test(op.applyAsInt(initialIndex))) {
          // Both directions start from the index found for `from`. With times 10, 20, 30, 40, from
          // 20, to 35 and a start of index 1, findStart walks back and stops at 1 because 10
          // fails, and findEnd walks forward to 2 because 40 exceeds 35.
          initialIndex = source.findIndex(from);
          initialIndex = scan(ListSearchUtils.normalizeIndex(initialIndex), condition, op);
        }
      } else {
        initialIndex = source.findIndex(from);
        initialIndex = scan(ListSearchUtils.normalizeIndex(initialIndex), condition, op);
      }
      return initialIndex;
    }
  }

  /**
   * Returns the last index in the walk that met the condition, or -1 when the start index itself
   * fails, for example an invalid index.
   */
  private int scan(int i, IntPredicate condition, IntUnaryOperator op) {
    int foundI = -1;
    while (condition.test(i)) {
      foundI = i;
      i = op.applyAsInt(i);
    }
    return foundI;
  }

  private static long timeAt(solleza.misc.PromoAction source, int i) {
    return source.getTime(i);
  }
  
  @Override
  public String toString() {
    String res = "sUpd: {" + from + ";" + to + "} of " + (source == null ? "unknown" : source.getDescription());
    return res;
  }

  private static int next(int i) {
    return i + 1;
  }

  private boolean isAtOrBefore(solleza.misc.PromoAction source, int i) {
    if (source.isValidIndex(i)) {
      long t = source.getTime(i);
      return t > to ? false : true;
    } else
      return false;
  }

  private static int previous(int i) {
    return i - 1;
  }

  private boolean isAtOrAfter(solleza.misc.PromoAction source, int i) {
    if (source.isValidIndex(i)) {
      long t = source.getTime(i);
      return t < from ? false : true;
    } else
      return false;
  }
}
