package solleza.data;

import solleza.data.ChartDataOrigin$Origin;
import jconnection.service.ServiceName;

/**
 * The {@code DataOrigin} class is used to identify the source of chart data,
 * such as market data or historical data. It provides predefined 
 * instances to represent different types of data origins.
 * 
 * <p>This class also offers static utility methods to facilitate the handling 
 * and identification of specific data origins.
 * 
 * <p>Predefined instances:
 * <ul>
 *   <li>{@link DataOrigin#mktData} - Represents market data</li>
 *   <li>{@link DataOrigin#invalid} - Represents invalid or undefined data origin</li>
 *   <li>{@link DataOrigin#userData} - Represents user-provided data</li>
 *   <li>{@link DataOrigin#fiveSecondBar} - Represents five-second bar data</li>
 *   <li>{@link DataOrigin#calculated} - Represents calculated or derived data</li>
 *   <li>{@link DataOrigin#hmdsPlaceholder} - Represents placeholder data for the HMDS system</li>
 *   <li>{@link DataOrigin#hmdsData} - Represents data retrieved from the HMDS system</li>
 *   <li>{@link DataOrigin#orderEntrySnapshot} - Represents a snapshot of order entry data</li>
 *   <li>{@link DataOrigin#orderEntryDummy} - Represents dummy data for order entry purposes</li>
 * </ul>
 * 
 * <p>The string form of a {@code DataOrigin} is
 * {@code "ChartDataOrigin$Origin [type:<abbreviation>]"}.
 * 
 * @see solleza.data.ChartDataOrigin.Origin
 * @see solleza.data.FinancialsPeriod
 * @see solleza.data.AccountSpecs
 */
public class DataOrigin {
	/**
	 * The shared instance returned by getComboDummy(). Unlike the constants below, it is built as
	 * an AccountSpecs rather than from an ChartDataOrigin$Origin value.
	 */
	private final static DataOrigin comboDummy = new AccountSpecs(new String[]{"COMBO_DUMMY"}, null);

	public final static DataOrigin mktData = new DataOrigin(ChartDataOrigin$Origin.ORIGIN_MKT_DATA);
	public final static DataOrigin invalid = new DataOrigin(ChartDataOrigin$Origin.ORIGIN_INVALID);
	public final static DataOrigin userData = new DataOrigin(ChartDataOrigin$Origin.ORIGIN_USER_DATA);
	public final static DataOrigin fiveSecondBar = new DataOrigin(ChartDataOrigin$Origin.ORIGIN_FIVE_SECOND_BAR);
	public final static DataOrigin calculated = new DataOrigin(ChartDataOrigin$Origin.ORIGIN_CALCULATED);
	public final static DataOrigin hmdsPlaceholder = new DataOrigin(ChartDataOrigin$Origin.ORIGIN_HMDS_PLACEHOLDER);
	public final static DataOrigin hmdsData = new DataOrigin(ChartDataOrigin$Origin.ORIGIN_HMDS_DATA);
	public final static DataOrigin orderEntrySnapshot = new DataOrigin(ChartDataOrigin$Origin.ORDER_ENTRY_SNAPSHOT);
	public final static DataOrigin orderEntryDummy = new DataOrigin(ChartDataOrigin$Origin.ORDER_ENTRY_DUMMY);
	/** Placeholder data made up by the chart itself, e.g. an empty tick that fills a gap. */
	public final static DataOrigin SYNTHETIC = new AccountSpecs(new String[]{"SYNTHETIC"}, null);
		
	/**
	 * Set once in the constructor. The private checks below compare it with == against single
	 * ChartDataOrigin$Origin constants.
	 */
	private final ChartDataOrigin$Origin origin;
	
	private boolean isHmdsData() {
		return origin == ChartDataOrigin$Origin.ORIGIN_HMDS_DATA;
	}

	private boolean isFiveSecondBar() {
		return origin == ChartDataOrigin$Origin.ORIGIN_FIVE_SECOND_BAR;
	}

	private boolean isMktData() {
		return origin == ChartDataOrigin$Origin.ORIGIN_MKT_DATA;
	}

	/**
	 * Both order-entry kinds count here, so a snapshot and a dummy are treated alike.
	 */
	private boolean isOrderEntry() {
		return origin == ChartDataOrigin$Origin.ORDER_ENTRY_DUMMY || origin == ChartDataOrigin$Origin.ORDER_ENTRY_SNAPSHOT;
	}
	
	/**
	 * Private, so other code gets instances from the constants or the static factory methods.
	 */
	private DataOrigin(final ChartDataOrigin$Origin origin) {
		this.origin = origin;
	}

	/** An origin named after a data service, with the origin kind it stands for (null when none). */
	private static final class FinancialsPeriod extends DataOrigin {
		private final String serviceName;

		FinancialsPeriod(final String serviceName, final ChartDataOrigin$Origin origin) {
			super(origin);
			this.serviceName = serviceName;
		}

		@Override protected StringBuilder appendType(final StringBuilder sb) {
			return sb.append("service:").append(serviceName);
		}
	}

	/** An origin named by one or more tags, with the origin kind it stands for (null when none). */
	private static final class AccountSpecs extends DataOrigin {
		private final String[] tags;

		AccountSpecs(final String[] tags, final ChartDataOrigin$Origin origin) {
			super(origin);
			this.tags = tags == null ? new String[0] : tags.clone();
		}

		@Override protected StringBuilder appendType(final StringBuilder sb) {
			return sb.append("type:").append(String.join("/", tags));
		}
	}

	@Override public String toString() {
		// The result has the form "ChartDataOrigin$Origin [type:" plus the origin's abbreviation plus "]".
		return appendTo(new StringBuilder("ChartDataOrigin$Origin ")).toString();
	}
	
	/**
	 * Appends a string representation of this object to the specified 
	 * string builder.
	 * 
	 * @param sb a reference to the {@linkplain StringBuilder} instance
	 * @return the reference of the string builder
	 */
	public StringBuilder appendTo(final StringBuilder sb) {
		return appendType(sb.append("[")).append("]");
	}
	
	/**
	 * Protected so a subclass can supply its own type text; appendTo always adds the surrounding
	 * brackets.
	 */
	protected StringBuilder appendType(final StringBuilder sb) {
		return sb.append("type:").append(origin.abbreviation());
	}

	/**
	 * Appends the {@code DataOrigin}, or {@code null} if there is none.
	 * 
	 * @param sb a reference to the {@linkplain StringBuilder} instance
	 * @param dataOrigin - the source of the data
	 */
	public static void append2(final StringBuilder sb, final DataOrigin dataOrigin) {
		if (dataOrigin == null) {
			// StringBuilder appends the literal text "null" for a null reference.
			sb.append(dataOrigin);
		}
		else {
			dataOrigin.appendTo(sb);
		}
	}
	
	/**
	 * Every call returns a new FinancialsPeriod named after the service, so two results for the
	 * same service are different objects.
	 */
	public static DataOrigin fromService(final ServiceName service) {
		return new FinancialsPeriod(ServiceName.nameOf(service), null);
	}
	
	/**
	 * Returns the predefined combo dummy origin.
	 * 
	 * @return the combo dummy origin
	 */
	public static DataOrigin getComboDummy() {
		return comboDummy;
	}
	
	/**
	 * Returns whether the {@link DataOrigin} object refers to a data
	 * stored at the HMDS.
	 * 
	 * @param dataOrigin - the object to evaluate
	 * @return the check result
	 */
	public static boolean isHmdsData(final DataOrigin dataOrigin) {
		// A null origin yields false, so callers need no null check of their own.
		return dataOrigin == null ? false : dataOrigin.isHmdsData(); 
	}
	
	/**
	 * Returns whether the {@link DataOrigin} object refers to
	 * market data or to the order entry panel.
	 * 
	 * @param dataOrigin - the object to evaluate
	 * @return the check result
	 */
	public static boolean isMarketData(final DataOrigin dataOrigin) {
		// True for market data and for either order-entry origin; false for null.
		return dataOrigin == null ? false  : dataOrigin.isMktData() ? true : isOrderEntry(dataOrigin); 
	}

	/**
	 * Returns whether the {@link DataOrigin} object refers to
	 * five-second bars.
	 * 
	 * @param dataOrigin - the object to evaluate
	 * @return the check result
	 */
	public static boolean isFiveSecondBar(final DataOrigin dataOrigin) {
		return dataOrigin == null ? false  : dataOrigin.isFiveSecondBar(); 
	}
	
	/**
	 * Returns whether the {@link DataOrigin} object refers to the order 
	 * entry panel.
	 * 
	 * @param dataOrigin - the object to evaluate
	 * @return the check result
	 */
	public static boolean isOrderEntry(final DataOrigin dataOrigin) {
		return dataOrigin == null ? false  : dataOrigin.isOrderEntry(); 
	}
}
