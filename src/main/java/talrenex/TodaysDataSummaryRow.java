/*
 * Summarises today's position data for a combo row. rebuildAll and finishRebuild both walk the
 * pending position keys held by SummaryRow and look each one up in the shared today's data store.
 * With a null init state, they skip keys with no row and rows that are closed or empty. The
 * remaining rows go to processRecord in the first pass and to accumulateCosts in the second, so
 * both passes cover the same rows as long as the store and keys do not change between them.
 */
package talrenex;

import jutils.StringUtils;

/**
 * Summary row implementation that aggregates today's position data.
 */
final class TodaysDataSummaryRow
extends SummaryRow {
  final ComboPositionRow owner;

  private TodaysDataSummaryRow(ComboPositionRow comboPositionRow, ComboPositionRow comboPositionRow2) {
    super(comboPositionRow, comboPositionRow2);
    this.owner = comboPositionRow;
  }

  /** Looks up data row by position key in the today's data store */
  DataRow findElement(PositionDetail positionDetail) {
    String[] initState = OrderExecution.getInitState();
    DataRow dataRow = ComboPositionRow.getTodaysData().getRowFor(positionDetail);
    // A missing row is logged as a warning naming the key, and null is still returned, so each
    // caller checks for null.
    if (initState == null && dataRow == null) {
      StringUtils.logWarning(new StringBuilder().insert(0, "SummaryRow.TodaysData.findElement: could not find element for key=").append(positionDetail).toString());
    }
    return dataRow;
  }

  @Override
  void rebuildAll() {
    String[] initState = OrderExecution.getInitState();
    for (PositionDetail positionDetail : this.pendingKeys) {
      DataRow dataRow = this.findElement(positionDetail);
      if (initState == null) {
        if (dataRow == null) continue;
      }
      boolean skip = dataRow.isClosed();
      if (initState == null && !skip) {
        skip = dataRow.isEmpty();
      }
      if (!skip) {
        this.processRecord(dataRow);
      }
      // With a non-null init state, the loop stops after the first key.
      if (initState == null) continue;
      break;
    }
  }

  @Override
  void finishRebuild() {
    String[] initState = OrderExecution.getInitState();
    for (PositionDetail positionDetail : this.pendingKeys) {
      DataRow dataRow = this.findElement(positionDetail);
      if (initState == null) {
        if (dataRow == null) continue;
      }
      // Closed and empty rows are excluded here in the same way as in rebuildAll, so costs come
      // only from rows that were processed there.
      if (initState == null && dataRow.isClosed()) continue;
      if (initState == null && dataRow.isEmpty()) continue;
      this.accumulateCosts(dataRow);
      if (initState == null) continue;
      break;
    }
  }

  /**
   * The listener argument is ignored, and this delegates to the private two-argument constructor.
   */
  TodaysDataSummaryRow(ComboPositionRow comboPositionRow, ComboPositionRow comboPositionRow2, ComboSummaryListener listener) {
    this(comboPositionRow, comboPositionRow2);
  }

    /** The summary row of the combo position row, which is both its ledger and its context. */
    TodaysDataSummaryRow(ComboPositionRow row) {
        this(row, row);
    }
}
