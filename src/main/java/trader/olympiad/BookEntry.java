package trader.olympiad;

/**
 * One entry of a book rule as the server sends it: the side it quotes, the group and level it
 * belongs to, its size, its price limit and its state, stamped with the time of the rule text
 * and the index of its group. The price is set once the entry is resolved against the market;
 * Double.MAX_VALUE until then.
 */
public class BookEntry {

	/** The placeholder for text that gives no entry; collections skip it. */
	public static final BookEntry EMPTY = new BookEntry(null, "", "", Double.MAX_VALUE, Double.MAX_VALUE, Status.DELETED, 0L, 0);

	private final BookSide m_side;
	private final String m_groupName;
	private final String m_levelName;
	private final double m_size;
	private final double m_limit;
	private final Status m_status;
	private final long m_time;
	private final int m_index;
	private volatile double m_price = Double.MAX_VALUE;

	protected BookEntry(BookSide side, String groupName, String levelName, double size, double limit, Status status,
			long time, int index) {
		m_side = side;
		m_groupName = groupName;
		m_levelName = levelName;
		m_size = size;
		m_limit = limit;
		m_status = status;
		m_time = time;
		m_index = index;
	}

	public BookSide getSide() {
		return m_side;
	}

	public String getGroupName() {
		return m_groupName;
	}

	public String getLevelName() {
		return m_levelName;
	}

	public double getSize() {
		return m_size;
	}

	/** The price the entry may not pass; Double.MAX_VALUE when the rule gives none. */
	public double getLimit() {
		return m_limit;
	}

	public Status getStatus() {
		return m_status;
	}

	/** The time stamp of the rule text the entry came in. */
	public long getTime() {
		return m_time;
	}

	/** The index of the entry's group, counted over every rule text parsed. */
	public int getIndex() {
		return m_index;
	}

	public double getPrice() {
		return m_price;
	}

	public void setPrice(double price) {
		m_price = price;
	}

	@Override
	public String toString() {
		return "BookEntry [" + m_groupName + ":" + m_levelName + " " + m_size + "@" + m_price + " (" + m_status + ")]";
	}
}
