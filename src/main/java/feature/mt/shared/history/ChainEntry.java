package feature.mt.shared.history;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One chain line: a position plus four values. An unset value holds StringUtils.NOT_SET rather
 * than null.
 */
public class ChainEntry {
	public static final String PREFIX = "c";

	private final static Logger LOG = LogManager.getLogger(ChainEntry.class);
	private final int position;
	private String first;
	private final String second;
	private String third;
	private String fourth;

	public int getPosition() {
		return position;
	}

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public String getThird() {
		return third;
	}

	public String getFourth() {
		return fourth;
	}

	/** True when only the third value is set, the first and fourth are not. */
	public boolean hasMissingValue() {
		return hasThird() && StringUtils.equal(getFirst(), StringUtils.NOT_SET) && !hasFourth();
	}

	/** True when only the fourth value is set, the first and third are not. */
	public boolean hasMissingOther() {
		return hasFourth() && StringUtils.equal(getFirst(), StringUtils.NOT_SET) && !hasThird();
	}

	// A history chain keeps the contract id as the position and the range it covers as the first
	// two values.

	public int getConid() {
		return position;
	}

	/** Start of the range, or HistoryChain.NO_CONID when open. */
	public String getFrom() {
		return first;
	}

	/** End of the range, or HistoryChain.NO_CONID when open. */
	public String getTo() {
		return second;
	}

	/** The first link of a chain: its range is open at the start. */
	public boolean isStart() {
		return HistoryChain.NO_CONID.equals(first);
	}

	/** The last link of a chain: its range is open at the end. */
	public boolean isEnd() {
		return HistoryChain.NO_CONID.equals(second);
	}

	/** The entry as stored in the exported properties. */
	public String toProperty() {
		return toCsv();
	}

	public boolean hasFourth() {
		return !StringUtils.equal(getFourth(), StringUtils.NOT_SET);
	}

	public boolean hasThird() {
		return !StringUtils.equal(getThird(), StringUtils.NOT_SET);
	}

	public void setThird(String expiryCon) {
		this.third = expiryCon;
	}

	public void setFourth(String xrt) {
		fourth = xrt;
	}

	/**
	 * Accepts exactly three comma-separated fields. fields[2] always becomes second. fields[1]
	 * goes to first for CONC, to third for CONSYM and to fourth for CONEXCH. Example: "3,A,B" as
	 * CONSYM gives position 3 with second "B" and third "A". Any other type, field count or parse
	 * failure returns null.
	 */
	public static ChainEntry parse(String entry, ChainElement.ChainElementType type) {
		ChainEntry rc = null;

		try {
			// String.split drops trailing empty fields, so "1,a," yields two fields and is
			// rejected.
			String[] fields = entry.split("[,]");

			if (fields.length == 3) {
				if (type == ChainElement.ChainElementType.CONC) {
					return new ChainEntry(fields[0], fields[1], fields[2]);
				} else if (type == ChainElement.ChainElementType.CONSYM) {
					return new ChainEntry(fields[0], StringUtils.NOT_SET, fields[2], fields[1], StringUtils.NOT_SET);
				} else if (type == ChainElement.ChainElementType.CONEXCH) {
					return new ChainEntry(fields[0], StringUtils.NOT_SET, fields[2], StringUtils.NOT_SET, fields[1]);
				}
			} else {
				LOG.warn("unexpected number of parameters from backend for [{}], length [{}]", entry, fields.length);
			}
		} catch (Exception e) {
			// Catches a non-numeric position from Integer.parseInt, and a null entry.
			LOG.error("failed on [" + entry + "]", e);
		}

		return rc;
	}

	public ChainEntry(String position, String first, String second) {
		this(Integer.parseInt(position), first, second, StringUtils.NOT_SET, StringUtils.NOT_SET);
	}

	public ChainEntry(int position, String first, String second) {
		this(position, first, second, StringUtils.NOT_SET, StringUtils.NOT_SET);
	}

	public ChainEntry(String position, String first, String second, String third, String fourth) {
		this(Integer.parseInt(position), first, second, third, fourth);

	}

	public ChainEntry(int position, String first, String second, String third, String fourth) {
		this.position = position;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	/**
	 * Writes all five fields, unlike the three that parse reads. A value containing a comma would
	 * shift the fields.
	 */
	public String toCsv() {
		return position + "," + first + "," + second + "," + third + "," + fourth;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ChainEntry)) {
			return false;
		}
		final ChainEntry other = (ChainEntry) obj;
		return this.position == other.position && StringUtils.equal(first, other.first) && StringUtils.equal(second, other.second)
		        && StringUtils.equal(third, other.third) && StringUtils.equal(fourth, other.fourth);
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares.
		return toCsv().hashCode();
	}

	@Override
	public String toString() {
		return "ChainElement: [" + position + "], [" + first + "], [" + second + "], [" + third + "], [" + fourth + "]\n";
	}

	public ChainEntry copy() {
		return new ChainEntry(position, first, second, third, fourth);
	}

}
