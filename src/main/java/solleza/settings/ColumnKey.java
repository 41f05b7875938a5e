package solleza.settings;

import java.util.Objects;

/**
 * Key of a price column of the chart settings (last, bid, ask, bid/ask): names the column and
 * tells whether it shows a last (traded) price. The shared keys are in ColumnKeys.
 */
public final class ColumnKey {

	private final String id;
	private final boolean lastPrice;

	public ColumnKey(String id, boolean lastPrice) {
		this.id = Objects.requireNonNull(id);
		this.lastPrice = lastPrice;
	}

	public String getId() {
		return id;
	}

	/** Whether the key is one of the last-price columns. */
	public static boolean isLast(ColumnKey key) {
		return key != null && key.lastPrice;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ColumnKey && ((ColumnKey) o).id.equals(id) && ((ColumnKey) o).lastPrice == lastPrice;
	}

	@Override
	public int hashCode() {
		return id.hashCode() * 31 + (lastPrice ? 1 : 0);
	}

	@Override
	public String toString() {
		return id;
	}
}
