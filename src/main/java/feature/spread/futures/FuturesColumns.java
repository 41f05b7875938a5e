/*
 * Column settings for futures spreads that place the key columns, exchange and trading class,
 * ahead of the columns the superclass reports. The list is built once in the constructor and
 * returned by columnIds.
 */
package feature.spread.futures;

import jalrorio.ColumnSettings;

import jsecdef.ColumnIdEnum;

final class FuturesColumns extends ColumnSettings {

	private final ColumnIdEnum[] columns;
	private final FuturesSpread owner;

	public FuturesColumns(FuturesSpread spread) {
		super();
		owner = spread;
		final String[] state = FuturesSpread.getMarkers();
		ColumnIdEnum[] cies = super.columnIds();
		columns = new ColumnIdEnum[cies.length + FuturesSpread.keyColumns.length];
		int i = 0;
		// key columns first, then the inherited ones
		while (true) {
			if (i < FuturesSpread.keyColumns.length) {
				columns[i] = FuturesSpread.keyColumns[i];
				i++;
				if (state == null) {
					break;
				}
				continue;
			}
			// Resets i so the second loop reads the inherited ids from zero, writing them after
			// the key columns.
			i = 0;
			break;
		}
		while (i < cies.length) {
			columns[i + FuturesSpread.keyColumns.length] = cies[i];
			i++;
			if (state == null) {
				break;
			}
		}
	}

	@Override
	protected ColumnIdEnum[] columnIds() {
		return columns;
	}
}
