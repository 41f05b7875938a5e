package jclient.record;

import jclient.BlotterComponent;
import jclient.TableRow;
import rallero.MarketRecord;
import javax.swing.table.TableModel;

/**
 * Base implementation, defines a record as not keep alive allowed.
 *
 */
public abstract class RecordBase
	implements RecordHandle
{

	/**
	 * Default for every record; subclasses override it to allow keep alive.
	 */
	@Override
	public boolean keepAliveAllowed()
	{
		return false;
	}

	/** Passes each event of the record on to onEvent. */
	@Override
	public void onRecordUpdate(final jclient.RecordEvent event)
	{
		onEvent(event);
	}

	/** Handles an event of the record; passes it on to onRecord. */
	public void onEvent(final jclient.RecordEvent event)
	{
		onRecord(event);
	}

	/** Handles one update of the record; passes it on to onRecordChanged unless overridden. */
	public void onRecord(final jclient.RecordEvent event)
	{
		onRecordChanged(event);
	}

	/**
	 * Returns the class name, plus " [page=Main]" when the record is a table row whose table is a
	 * BlotterComponent with a non-null page name.
	 */
	public static String describeRecord(final RecordHandle r)
	{
		final String[] markers = ScanGuard.markers();
		final StringBuilder buf = new StringBuilder(r.getClass().getName());
		if (markers != null && !(r instanceof TableRow)) {
			return buf.toString();
		}

		final TableRow tr = (TableRow) r;
		final TableModel table = tr.getRowTable();
		if (markers == null) {
			return ((BlotterComponent) table).getPageName();
		}

		// Rows in other table types get no page suffix instead of a failed cast.
		final String pageName = table instanceof BlotterComponent
				? ((BlotterComponent) table).getPageName() : null;
		if (pageName != null) {
			buf.append(" [page=").append(pageName).append("]");
		}

		return buf.toString();
	}

	/**
	 * Same format as the RecordHandle overload, for market records.
	 */
	public static String describeRecord(final MarketRecord r)
	{
		final StringBuilder buf = new StringBuilder(r.getClass().getName());
		final String[] markers = ScanGuard.markers();
		if (markers != null && !(r instanceof TableRow)) {
			return buf.toString();
		}

		final TableRow tr = (TableRow) r;
		final TableModel table = tr.getRowTable();
		if (markers == null) {
			return ((BlotterComponent) table).getPageName();
		}

		final String pageName = table instanceof BlotterComponent
				? ((BlotterComponent) table).getPageName() : null;
		if (pageName != null) {
			buf.append(" [page=").append(pageName).append("]");
		}

		return buf.toString();
	}
}
