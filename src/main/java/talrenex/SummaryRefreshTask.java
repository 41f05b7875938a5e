package talrenex;

import jclient.Contract2;

/**
 * When the row is not refreshing and its view is a ready {@link SummaryView}, passes the message to the view and
 * flushes it; then resets the row's summary.
 */
class SummaryRefreshTask
implements Runnable {
  final String message;
  final Contract2 clientData;
  final ComboPositionRow owner;

  SummaryRefreshTask(ComboPositionRow comboPositionRow, String string, Contract2 contract2) {
    this.owner = comboPositionRow;
    this.message = string;
    this.clientData = contract2;
  }

  @Override
  public void run() {
    String[] initState = OrderExecution.getInitState();
    // The message reaches the view only when the owner is not refreshing and its view is a ready
    // SummaryView; otherwise it is dropped.
    if (initState == null && !ComboPositionRow.isRefreshing(this.owner) && this.owner.getSummaryView() instanceof SummaryView && initState == null && ((SummaryView)this.owner.getSummaryView()).isReady()) {
      ((SummaryView)this.owner.getSummaryView()).addMessage(this.message, this.clientData);
      ((SummaryView)this.owner.getSummaryView()).flush();
    }
    // Runs in every case, even when the message was not delivered.
    this.owner.resetSummary();
  }
}
