package belvalio.chart;

import java.util.ArrayDeque;

/**
 * Stack of zoom ranges, the latest first.
 */
public class SavedRangeStack extends ArrayDeque<SavedRange> {

  /** Puts the range in place of the latest one, or pushes it on an empty stack. */
  public void replaceFirst(SavedRange range) {
    pollFirst();
    push(range);
  }
}
