package feature.derivatives;

import jsecdef.ColumnIdEnum;

/**
 * A condition on one column of a derivative contract, used to narrow the contracts a request or a
 * selection returns. Implementations name their column through either getColumn or getColumnId.
 */
public interface Filter2 {

  /** Whether the contract passes the filter. */
  boolean matches(DerivativeContract contract);

  /** The column the filter reads. */
  default ColumnIdEnum getColumn() {
    return getColumnId();
  }

  /** The column the filter reads; the same as getColumn. */
  default ColumnIdEnum getColumnId() {
    return getColumn();
  }
}
