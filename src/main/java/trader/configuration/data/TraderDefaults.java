package trader.configuration.data;

import jcolumn.Columns;

/**
 * Default settings a window starts from until the user changes them: the columns of the alerts
 * table, and whether the window's buttons were customized since the defaults were last reset.
 */
public class TraderDefaults {
	private Columns alertColumns;
	private boolean buttonsCustomized;

	/** The columns of the alerts table; an empty set is made on first use. */
	public synchronized Columns getAlertColumns() {
		if (alertColumns == null) {
			alertColumns = new Columns();
		}
		return alertColumns;
	}

	public synchronized void setAlertColumns(Columns columns) {
		this.alertColumns = columns;
	}

	public synchronized boolean isButtonsCustomized() {
		return buttonsCustomized;
	}

	public synchronized void setButtonsCustomized(boolean customized) {
		this.buttonsCustomized = customized;
	}
}
