/*
 * Pairs a parsed item with a flag marking it as a cancellation. Ordering, equality and hashing use
 * the item alone, so an item and its cancellation compare equal.
 */
package feature.combo;

public class CancelableItem implements Comparable<CancelableItem> {
  private final BaseParser item;

  public final BaseParser getItem() {
    return item;
  }

  private final boolean cancel;

  public CancelableItem(BaseParser i, boolean c) {
    item = i;
    cancel = c;
  }

  @Override
  public int compareTo(CancelableItem o) {
    return item.compareTo(o.item);
  }

  @Override
  public String toString() {
    String i = item.toString(); 
    // The flag shows only in the text form, as a trailing +cancel.
    if (cancel) i = i+" +cancel";
    return i;
  }

  @Override
  public boolean equals(Object o) {
    return super.equals(o) || o instanceof CancelableItem && sameItem((CancelableItem)o);
  }

  @Override
  public int hashCode() {
    return item.hashCode();
  }

  /**
   * False for null; otherwise compares the wrapped items with equals.
   */
  public boolean sameItem(CancelableItem o) {
    CancelableItem i = this;
    return o != null && i.item.equals(o.item);
  }

  static BaseParser itemOf(CancelableItem c) {
    return c.item;
  }

  static boolean isCancel(CancelableItem c) {
    return c.cancel;
  }
}
