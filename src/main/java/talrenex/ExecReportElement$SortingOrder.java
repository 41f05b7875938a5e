/*
 * Orders rows so that TOP sorts before every other value and BOTTOM after. Two DEFAULT values
 * compare equal.
 */
package talrenex;

public enum ExecReportElement$SortingOrder {
    DEFAULT, TOP, BOTTOM;
    
    /**
     * For example, TOP.compare(DEFAULT) is -1 and DEFAULT.compare(BOTTOM) is -1.
     */
    public int compare(ExecReportElement$SortingOrder order) {
      if (this == TOP) {
        return order == TOP ? 0 : -1;
      }
      if (this == BOTTOM) {
        return order == BOTTOM ? 0 : 1;
      }
      if (order == TOP) {
        return 1;
      }
      if (order == BOTTOM) {
        return -1;
      }
      return 0;
    }
  }
