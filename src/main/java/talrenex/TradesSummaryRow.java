/*
 * Summarises trade executions for a combo row. Both passes scan the trades from
 * TradeStore.allTrades() and, with a null init state, skip closed or empty trades and trades whose
 * position is not among the pending keys. A set local to each call makes only the first trade seen
 * for each position count. rebuildAll hands that trade to processRecord and finishRebuild hands it
 * to accumulateCosts. Because the set is rebuilt in each call, both passes pick the same trade
 * when the list order is unchanged.
 */
package talrenex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jalrotor.trades.TradeStore;

/**
 * Summary row implementation that aggregates trade execution data for a position.
 */
final class TradesSummaryRow
extends SummaryRow {
  final ComboPositionRow owner;

  private TradesSummaryRow(ComboPositionRow comboPositionRow, ComboPositionRow comboPositionRow2) {
    super(comboPositionRow, comboPositionRow2);
    this.owner = comboPositionRow;
  }

  /** Returns the list of all trades */
  List<DataRow> trades() {
    return TradeStore.allTrades();
  }

  @Override
  void rebuildAll() {
    String[] initState = OrderExecution.getInitState();
    List<DataRow> list = trades();
    // Tracks the positions already handled in this pass. If trades T1 and T2 arrive in that order
    // for position P, only T1 is processed.
    Set<PositionDetail> set = new HashSet<PositionDetail>();
    for (DataRow dataRow : list) {
      if (initState == null) {
        if (dataRow.isClosed()) continue;
      }
      if (initState == null && dataRow.isEmpty()) continue;
      PositionDetail positionDetail = dataRow.getPosition();
      if (!this.pendingKeys.contains(positionDetail)) {
        // With a null init state, a trade for a position outside the pending keys is skipped. With
        // a non-null state, it is processed and the loop ends.
        if (initState == null) continue;
        this.processRecord(dataRow);
        break;
      }
      if (!set.contains(positionDetail)) {
        set.add(positionDetail);
        this.processRecord(dataRow);
      }
      if (initState == null) continue;
      break;
    }
  }

  @Override
  void finishRebuild() {
    String[] initState = OrderExecution.getInitState();
    List<DataRow> list = trades();
    Set<PositionDetail> set = new HashSet<PositionDetail>();
    for (DataRow dataRow : list) {
      if (initState == null) {
        if (dataRow.isClosed()) continue;
      }
      if (initState == null && dataRow.isEmpty()) continue;
      PositionDetail positionDetail = dataRow.getPosition();
      if (!this.pendingKeys.contains(positionDetail)) {
        // Follows the same rule as in rebuildAll: with a non-null init state, an unlisted trade's
        // costs are added once and the scan stops.
        if (initState == null) continue;
        this.accumulateCosts(dataRow);
        break;
      }
      if (!set.contains(positionDetail)) {
        set.add(positionDetail);
        this.accumulateCosts(dataRow);
      }
      if (initState == null) continue;
      break;
    }
  }

  /**
   * The listener argument is ignored, and this delegates to the private two-argument constructor.
   */
  TradesSummaryRow(ComboPositionRow comboPositionRow, ComboPositionRow comboPositionRow2, ComboSummaryListener listener) {
    this(comboPositionRow, comboPositionRow2);
  }

    /** The summary row of the combo position row, which is both its ledger and its context. */
    TradesSummaryRow(ComboPositionRow row) {
        this(row, row);
    }
}
