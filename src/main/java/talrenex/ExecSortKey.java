/*
 * Orders portfolio rows for an execution table by one column id and a direction. compareRows first
 * compares the items' sort groups, which decide regardless of direction. It then dispatches on the
 * column id to a typed helper that reads both rows' values and applies m_ascending itself, mostly
 * by swapping the operands. Column ids with no case, including the -1 of NULL and of the
 * no-argument constructor, compare as equal, so rows keep only their sort-group order. describe
 * and getColumnName turn the key into text through an ExecTableColumnCollection.
 */
package talrenex;

import jfix.CellValue;
import jfix.ColumnFilter;
import jfix.TrailingKey;

import ixnorel.CellLabel;

import jutils.Quantity;
import jutils.StringUtils;

import mivalia.DontObfuscate;

public class ExecSortKey implements DontObfuscate {
  /**
   * Shared no-sort key. It is still mutable through toggleDirection, so toggling NULL changes it
   * for every holder.
   */
  public static final ExecSortKey NULL = new ExecSortKey();
  private final int m_colId;
  /**
   * Not final so toggleDirection can flip it; the column id never changes after construction.
   */
  private boolean m_ascending;

  public int getColumnId() {
    return this.m_colId;
  }

  /** The same as getColumnId. */
  public int columnId() {
    return this.m_colId;
  }

  public boolean isAscending() {
    return this.m_ascending;
  }

  public ExecSortKey() {
    this.m_colId = -1;
    this.m_ascending = true;
  }

  public ExecSortKey(int colId, boolean ascending) {
    this.m_colId = colId;
    this.m_ascending = ascending;
  }

  /**
   * The copy holds its own direction, so toggling it leaves the other key unaffected.
   */
  public ExecSortKey(ExecSortKey other) {
    this(other.getColumnId(), other.isAscending());
  }

  // Column 25 always sorts ascending.
  public void toggleDirection() {
    boolean bypass = OrderExecution.getInitState() != null;
    boolean ascending = this.m_ascending;
    if (!bypass) {
      ascending = !ascending;
    }
    // The flip is stored first and then overwritten for column 25. That column stays ascending
    // however often it is toggled, and its comparator, compareTrailingKeys, ignores direction as
    // well.
    this.m_ascending = ascending;
    if (!bypass) {
      if (this.m_colId != 25) {
        return;
      }
    }
    this.m_ascending = true;
  }

  /**
   * Returns null when the column's name is "None". Otherwise it returns the name with its
   * direction, e.g. a column named Price sorted descending gives "Price (Descending)".
   * getColumnName must not return null, since equals is called on its result.
   */
  public String describe(ExecTableColumnCollection execTableColumnCollection) {
    boolean bypass = OrderExecution.getInitState() != null;
    String name = this.getColumnName(execTableColumnCollection);
    boolean flag = name.equals("None");
    if (!bypass) {
      if (flag) {
        return null;
      }
      flag = this.m_ascending;
    }
    if (flag) {
      name = name + " (Ascending)";
      if (!bypass) {
        return name;
      }
    }
    name = name + " (Descending)";
    return name;
  }

  public String getColumnName(ExecTableColumnCollection execTableColumnCollection) {
    return execTableColumnCollection.getAllColumnName(this.m_colId);
  }

  /**
   * Equal values give 0. Otherwise the sign comes from a single less-than test on the operands in
   * direction order: ascending 3 vs 5 gives -1 because 3 < 5, while descending tests 5 < 3, which
   * fails, giving 1. Values are never subtracted, so extremes such as Integer.MIN_VALUE cannot
   * overflow.
   */
  private int compareInts(int first, int second) {
    boolean bypass = OrderExecution.getInitState() != null;
    int result = first;
    if (!bypass) {
      if (result == second) {
        return 0;
      }
      result = this.m_ascending ? 1 : 0;
    }
    if (!bypass) {
      if (result != 0) {
        int ascendingResult = first;
        if (!bypass) {
          ascendingResult = ascendingResult < second ? -1 : 1;
        }
        return ascendingResult;
      }
      result = second;
    }
    if (!bypass) {
      result = result < first ? -1 : 1;
    }
    return result;
  }

  private int compareBooleans(boolean first, boolean second) {
    boolean bypass = OrderExecution.getInitState() != null;
    // false maps to 0 and true to 1, so ascending puts false rows before true ones and descending
    // the reverse.
    int firstValue = first ? 1 : 0;
    if (!bypass) {
      firstValue = firstValue != 0 ? 1 : 0;
    }
    int secondValue = second ? 1 : 0;
    if (!bypass) {
      secondValue = secondValue != 0 ? 1 : 0;
    }
    return this.compareInts(firstValue, secondValue);
  }

  /** Sizes compare as their values; a missing size counts as unset (Double.MAX_VALUE). */
  private int compareDoubles(Quantity q, Quantity q2) {
    return compareDoubles(q == null ? Double.MAX_VALUE : q.toDouble(), q2 == null ? Double.MAX_VALUE : q2.toDouble());
  }

  /**
   * Follows the same scheme as compareInts for doubles. Equal values return 0 before the direction
   * is read; then ascending returns -1 when d < d2, and descending returns -1 when d2 < d. Missing
   * quantities arrive as Double.MAX_VALUE, so they sort last when ascending and first when
   * descending.
   */
  private int compareDoubles(double d, double d2) {
    boolean bypass = OrderExecution.getInitState() != null;
    int result = d > d2 ? 1 : d == d2 ? 0 : -1;
    if (!bypass) {
      if (result == 0) {
        return 0;
      }
      result = this.m_ascending ? 1 : 0;
    }
    if (!bypass) {
      if (result != 0) {
        int ascendingResult = d < d2 ? -1 : d == d2 ? 0 : 1;
        if (!bypass) {
          ascendingResult = ascendingResult < 0 ? -1 : 1;
        }
        return ascendingResult;
      }
      result = d2 < d ? -1 : d2 == d ? 0 : 1;
    }
    if (!bypass) {
      result = result < 0 ? -1 : 1;
    }
    return result;
  }

  // Nulls sort first.
  private static int compareStrings(String first, String second, boolean ignoreCase) {
    boolean bypass = OrderExecution.getInitState() != null;
    String current = first;
    if (!bypass) {
      if (current == null) {
        current = second;
        if (!bypass) {
          if (current == null) {
            return 0;
          }
          current = first;
        }
      } else {
        current = first;
      }
    }
    if (!bypass) {
      if (current == null) {
        return -1;
      }
      current = second;
    }
    if (current == null) {
      return 1;
    }
    // When both are non-null, plain compareTo or compareToIgnoreCase decides, and its result is
    // returned unscaled, e.g. "b" vs "a" gives 1 and "a" vs "c" gives -2.
    int result = ignoreCase ? 1 : 0;
    if (!bypass) {
      result = result != 0 ? first.compareToIgnoreCase(second) : first.compareTo(second);
    }
    return result;
  }

  /**
   * Case-sensitive variant, used for row titles, contract descriptions, filter text and cell
   * values.
   */
  private int compareStringValues(String first, String second) {
    return this.compareStringsOrdered(first, second, false);
  }

  /**
   * Descending swaps the operands rather than negating the result, so nulls, which compareStrings
   * puts first, move to the end when descending.
   */
  private int compareStringsOrdered(String first, String second, boolean ignoreCase) {
    boolean bypass = OrderExecution.getInitState() != null;
    int result = this.m_ascending ? 1 : 0;
    if (!bypass) {
      result = result != 0 ? ExecSortKey.compareStrings(first, second, ignoreCase) : ExecSortKey.compareStrings(second, first, ignoreCase);
    }
    return result;
  }

  /**
   * Direction is again applied by swapping the operands; null handling and ordering are those of
   * StringUtils.compare.
   */
  private int compareComparables(Comparable<?> comparable, Comparable<?> comparable2) {
    boolean bypass = OrderExecution.getInitState() != null;
    int result = this.m_ascending ? 1 : 0;
    if (!bypass) {
      result = result != 0 ? StringUtils.compare(comparable, comparable2) : StringUtils.compare(comparable2, comparable);
    }
    return result;
  }

  // Nulls sort first.
  private int compareTrailingKeys(TrailingKey trailingKey, TrailingKey trailingKey2) {
    boolean bypass = OrderExecution.getInitState() != null;
    TrailingKey current = trailingKey;
    if (!bypass) {
      if (current == null) {
        current = trailingKey2;
        if (!bypass) {
          if (current == null) {
            return 0;
          }
          current = trailingKey;
        }
      } else {
        current = trailingKey;
      }
    }
    if (!bypass) {
      if (current == null) {
        return -1;
      }
      current = trailingKey2;
    }
    if (!bypass) {
      if (current == null) {
        return 1;
      }
      current = trailingKey;
    }
    // When both are non-null, TrailingKey.compareTo decides. Direction is not consulted here,
    // which matches toggleDirection keeping column 25 ascending.
    return current.compareTo(trailingKey2);
  }

  int compareRows(PortfolioRow portfolioRow, PortfolioRow portfolioRow2) {
    // Sort groups are compared first with no regard to direction, so a descending sort reverses
    // rows only within each group.
    int result = portfolioRow.getItem().getSortGroup().compare(portfolioRow2.getItem().getSortGroup());
    boolean bypass = OrderExecution.getInitState() != null;
    if (!bypass) {
      if (result != 0) {
        return result;
      }
      result = this.m_colId;
    }
    if (bypass) return result;
    // Each case maps a column id to a row value and leaves the direction to its helper. getItem
    // results are used without null checks, so every row needs an item.
    switch (result) {
      case -2: {
        result = this.compareInts(portfolioRow.getUniqueId(), portfolioRow2.getUniqueId());
        return result;
      }
      case 1: {
        result = this.compareStringValues(portfolioRow.getRowTitle(), portfolioRow2.getRowTitle());
        return result;
      }
      case 2: {
        // Amounts and prices go through the Quantity overload, so a missing value sorts last when
        // ascending.
        result = this.compareDoubles(portfolioRow.getDisplayAmount(), portfolioRow2.getDisplayAmount());
        return result;
      }
      case 3: {
        result = this.compareInts(portfolioRow.getSideCode(), portfolioRow2.getSideCode());
        return result;
      }
      case 4: {
        result = this.compareInts(portfolioRow.getStatusCode(), portfolioRow2.getStatusCode());
        return result;
      }
      case 5: {
        result = this.compareComparables(portfolioRow.getDisplayKey(), portfolioRow2.getDisplayKey());
        return result;
      }
      case 6: {
        // Times and dates use compareComparables, so their null handling is that of
        // StringUtils.compare.
        result = this.compareComparables(portfolioRow.getItem().getTimestamp(), portfolioRow2.getItem().getTimestamp());
        return result;
      }
      case 8: {
        result = this.compareInts(portfolioRow.getSequence(), portfolioRow2.getSequence());
        return result;
      }
      case 10: {
        result = this.compareInts(portfolioRow.getRowIndex(), portfolioRow2.getRowIndex());
        return result;
      }
      case 12: {
        result = this.compareInts(portfolioRow.getGroupIndex(), portfolioRow2.getGroupIndex());
        return result;
      }
      case 14: {
        result = this.compareInts(portfolioRow.getLevel(), portfolioRow2.getLevel());
        return result;
      }
      case 16: {
        result = this.compareInts(portfolioRow.getItem().getKind(), portfolioRow2.getItem().getKind());
        return result;
      }
      case 20: {
        result = this.compareDoubles(portfolioRow.getUnitPrice(), portfolioRow2.getUnitPrice());
        return result;
      }
      case 21: {
        result = this.compareDoubles(portfolioRow.computeNetAmount(), portfolioRow2.computeNetAmount());
        return result;
      }
      case 22: {
        result = this.compareDoubles(portfolioRow.getMarketPrice(), portfolioRow2.getMarketPrice());
        return result;
      }
      case 25: {
        result = this.compareTrailingKeys(portfolioRow.getItem().getTrailingKey(), portfolioRow2.getItem().getTrailingKey());
        return result;
      }
      case 27: {
        result = this.compareInts(portfolioRow.getItem().getLevel(), portfolioRow2.getItem().getLevel());
        return result;
      }
      case 28: {
        result = this.compareInts(portfolioRow.getItem().getOrderId(), portfolioRow2.getItem().getOrderId());
        return result;
      }
      case 29: {
        result = this.compareInts(portfolioRow.getItem().getParentOrderId(), portfolioRow2.getItem().getParentOrderId());
        return result;
      }
      case 30: {
        result = this.compareInts(portfolioRow.getItem().getPermId(), portfolioRow2.getItem().getPermId());
        return result;
      }
      case 31: {
        // Filters are compared with their own compareTo; descending negates the result instead of
        // swapping the operands.
        int filterResult = portfolioRow.getItem().getFilter().compareTo(portfolioRow2.getItem().getFilter());
        int ascending = this.m_ascending ? 1 : 0;
        if (!bypass) {
          if (ascending != 0) {
            return filterResult;
          }
          ascending = filterResult;
        }
        return -ascending;
      }
      case 33: {
        result = this.compareInts(portfolioRow.getItem().getClientId(), portfolioRow2.getItem().getClientId());
        return result;
      }
      case 34: {
        result = this.compareInts(portfolioRow.getItem().getRank(), portfolioRow2.getItem().getRank());
        return result;
      }
      case 35: {
        result = this.compareInts(portfolioRow.getItem().getLegCount(), portfolioRow2.getItem().getLegCount());
        return result;
      }
      case 36: {
        result = this.compareInts(portfolioRow.getItem().getLegIndex(), portfolioRow2.getItem().getLegIndex());
        return result;
      }
      case 37: {
        result = this.compareInts(portfolioRow.getItem().getSequence(), portfolioRow2.getItem().getSequence());
        return result;
      }
      case 38: {
        result = this.compareComparables(portfolioRow.getItem().getFixField().fixValue(), portfolioRow2.getItem().getFixField().fixValue());
        return result;
      }
      case 39: {
        result = this.compareInts(portfolioRow.getItem().getVersion(), portfolioRow2.getItem().getVersion());
        return result;
      }
      case 42: {
        DataRow dataRow = portfolioRow.getItem();
        String text;
        if (!bypass) {
          // A row whose filter is ColumnFilter.NONE compares as null text. It sorts ahead of any
          // filtered row when ascending and after it when descending.
          if (dataRow.getFilter() == ColumnFilter.NONE) {
            text = null;
          } else {
            dataRow = portfolioRow.getItem();
            text = dataRow.getFilterText();
          }
        } else {
          text = dataRow.getFilterText();
        }
        DataRow dataRow2 = portfolioRow2.getItem();
        String text2;
        if (!bypass) {
          if (dataRow2.getFilter() == ColumnFilter.NONE) {
            text2 = null;
          } else {
            dataRow2 = portfolioRow2.getItem();
            text2 = dataRow2.getFilterText();
          }
        } else {
          text2 = dataRow2.getFilterText();
        }
        result = this.compareStringValues(text, text2);
        return result;
      }
      case 50: {
        result = this.compareStringValues(portfolioRow.getContractDescription(), portfolioRow2.getContractDescription());
        return result;
      }
      case 51: {
        result = this.compareComparables(portfolioRow.getItem().getStartTime(), portfolioRow2.getItem().getStartTime());
        return result;
      }
      case 52: {
        result = this.compareComparables(portfolioRow.getItem().getEndTime(), portfolioRow2.getItem().getEndTime());
        return result;
      }
      case 53: {
        CellValue cellValue = portfolioRow.getItem().getCellValue();
        CellValue cellValue2 = portfolioRow2.getItem().getCellValue();
        String text;
        if (!bypass) {
          // A missing cell value counts as null text and sorts like a NONE filter.
          text = cellValue == null ? null : cellValue.getDisplayValue();
        } else {
          text = cellValue.getDisplayValue();
        }
        String text2;
        if (!bypass) {
          text2 = cellValue2 == null ? null : cellValue2.getDisplayValue();
        } else {
          text2 = cellValue2.getDisplayValue();
        }
        result = this.compareStringValues(text, text2);
        return result;
      }
      case 55: {
        result = this.compareDoubles(portfolioRow.getCostPrice(), portfolioRow2.getCostPrice());
        return result;
      }
      case 57: {
        result = this.compareComparables(portfolioRow.getItem().getTradeDate(), portfolioRow2.getItem().getTradeDate());
        return result;
      }
      case 60: {
        // Account, model and group names, and below that cell labels, are compared ignoring case.
        result = this.compareStringsOrdered(portfolioRow.getItem().getAccountName(), portfolioRow2.getItem().getAccountName(), true);
        return result;
      }
      case 61: {
        result = this.compareStringsOrdered(portfolioRow.getItem().getModelName(), portfolioRow2.getItem().getModelName(), true);
        return result;
      }
      case 63: {
        result = this.compareStringsOrdered(portfolioRow.getItem().getGroupName(), portfolioRow2.getItem().getGroupName(), true);
        return result;
      }
      case 102: {
        CellLabel cellLabel = portfolioRow.getItem().getCellLabel();
        CellLabel cellLabel2 = portfolioRow2.getItem().getCellLabel();
        String text;
        if (!bypass) {
          text = cellLabel == null ? null : cellLabel.getText();
        } else {
          text = cellLabel.getText();
        }
        String text2;
        if (!bypass) {
          text2 = cellLabel2 == null ? null : cellLabel2.getText();
        } else {
          text2 = cellLabel2.getText();
        }
        result = this.compareStringsOrdered(text, text2, true);
        return result;
      }
      case 119: {
        result = this.compareBooleans(portfolioRow.isHighlighted(), portfolioRow2.isHighlighted());
        return result;
      }
      default: {
        // Unknown ids, including -1, leave the two rows equal within their sort group.
        return 0;
      }
    }
  }
}
