package talrenex;

import java.util.List;

/**
 * Run on the event thread: tells the table of the buffer that the rows whose contracts were
 * completed changed, so they are drawn again.
 */
class RowsChangedTask implements Runnable {
	final ReportBuffer owner;
	final List<PortfolioRow> rows;

	RowsChangedTask(ReportBuffer owner, List<PortfolioRow> rows) {
		this.owner = owner;
		this.rows = rows;
	}

	@Override
	public void run() {
		ReportBuffer.forwardRowsChanged(owner, rows);
	}
}
