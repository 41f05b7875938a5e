/*
 * Holds the delimiters and field-name strings shared by message-encoding code, plus helpers that
 * turn contract ids, expiries and maps into delimited text and back. Contract ids are written as
 * each id followed by a delimiter and read back by splitting on a delimiter pattern. Expiries
 * travel as eight digits: year, month and day. Maps are written with their size first and their
 * entries in key order, so maps with equal contents produce equal text.
 */
package com.ib.jolt.util;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;

import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

@DontObfuscate
public class MessageSerializer {

	public static final String NULLSTR = "null";
	public static final String DELIMITER_AT = "@";
	public static final String DELIMITER_PIPE = "|";
	/**
	 * split takes a regular expression in which a bare | is alternation matching the empty string,
	 * so splitting needs this escaped form rather than DELIMITER_PIPE.
	 */
	public static final String DELIMITER_PIPE_FOR_SPLIT = "\\|";
	public static final String DELIMITER_LT = "<";
	public static final String DELIMITER_GT = ">";
	public static final String DELIMITER_HASH = "#";
	public static final String DELIMITER_TILDE = "~";
	public static final String DELIMITER_TWO_TILDES = "~~";
	public static final String DELIMITER_TWO_DASHES = "--";
	public static final String DELIMITER_TWO_UNDERSCORES = "__";

	/*
	 * Used as a terminator for end of a Jolt Queue message.
	 */
	public static final String QUEUE_MESSAGE_END_TOKEN = "^^";
	
	public static final String DELIMITER_COMMA = ",";
	public static final String DELIMITER_RIGHT_ARROW = "=>";

	public static final String ASSTFIELD = "assetType";
	public static final String NEGATIVE_PRICE_CAPABLE = "negCap";

	public static final String SYMBOLFIELD = "symbol";

	public static final String KEY = "key";

	public static final String MINSTRIKES = "MinStrikes";

	public static final String VOLATILITIES = "Volatilities";

	public static final String VOL_UNIT = "VolUnit";

	public static final String TIMESTAMP = "TimeStamp";

	public static final String FORWARD_PRICE = "ForwardPrice";
	
	public static final String SPOT_PRICE = "SpotPrice";
	
	public static final String ESTMETHOD = "VolEstimateMethod";

	public static final String SOURCE = "Source";

	public static final String QUADCOEFF = "QuadCoeff";
	public static final String VOLCURVE_KEY_FIELD = "volcurve";
	
	public static final String CUSTOMSYMBOL  = "customSymbol";
	public static final String SECLEGLIST = "secLegList";
	public static final String CASHLEG = "cashLeg";

	public static final String CONTRACT_ID_FIELDNAME = "ConID";
	
	public static final String FUTURE_CONTRACT_LABEL_FIELD = "label"; 
	
	public static final String REFERENCE_CONTRACTS = "referenceContracts";

	public static final String VOLATILITY_INDEX = "volatilityIndex";

	public static final String INDEX_TYPE = "indexType";

	public static final String FOREIGN_CURRENCY = "foreignCurrency";

	public static final String MAIN_INDEX = "MainIndex";

	public static final String MAIN_INDEX_RATIO = "MainIndexRatio";

	public static final String VOLATILITY_POINTS_FIELDNAME = "volpoints";
	
	public static final String VOLCURVEKEY = "volcurvekey";
	public static final String VOLUNIT = "volunit";
	public static final String VOLVLUES = "volvalues";
	public static final String MARKET_STATUS = "marketstatus";
	public static final String DSFIELD = "ds";
	
	public static final String LTD_FIELDNAME = "Expiry";
	public static final String REALEXPIRY_FIELDNAME = "RealExpiry";
	public static final String EXPIRED_FIELDNAME = "Expired";
	public static final String EXPIRY_TIMEZONE_FIELDNAME = "ExpiryTimeZone";

	// volatility model fields

	public static final String UNDERLYING_PRICE_FIELD = "undPrice";
	public static final String OPTION_PRICE_FIELD = "optPrice";
	public static final String STRIKE_PRICE_FIELD = "X";
	public static final String EXPIRY_TIME_FIELD = "T";
	public static final String DIVIDEND_VALUE_FIELD = "pvDvd";
	public static final String YIELD_VALUE_FIELD = "yld";
	public static final String RISK_FREE_RATE_FIELD = "r";
	public static final String EXECUTION_STYLE_FIELD = "style";
	public static final String OPTION_RIGHT_FIELD = "right";
	public static final String MODEL_VOLATILITY_FIELD = "mdlVol";
	public static final String MODEL_PRICE_FIELD = "mdlPrice";
	public static final String GREEKS_FIELD = "greeks";
	public static final String PREMIUM_TYPE_FIELD = "premType";
	public static final String REFERENCE_UNDERLYING_CONTRACT_ID_FIELD = "referenceUnderId";
	public static final String TAX_ADJUSTED_DIVIDEND = "taxAdjDvd";
	
	// probabilistic pricing field names

	public static final String PROB_PRICE_TYPE_FIELD = "type";
	public static final String PROB_PRICE_PRICE_LIST = "priceList";
	public static final String PROB_PRICE_WEIGHT_LIST = "weightList";
	public static final String PROB_PRICE_NORM_DIST = "normDist";
	public static final String PROB_PRICE_S0 = "S0";
	public static final String PROB_PRICE_LOG_NORM_DIST = "logNormDist";
	public static final String PROB_PRICE_TRUNC_LOG_NORM_DIST = "truncLogNormDist";
	public static final String PROB_DISTRIBUTION_MEAN = "mean";
	public static final String PROB_DISTRIBUTION_DEVIATION = "deviation";
	public static final String PROB_DISTRIBUTION_LOG_MEAN = "logMean";
	public static final String PROB_DISTRIBUTION_LOG_DEVIATION = "logDeviation";
	public static final String PROB_DISTRIBUTION_LEFT_BOUNDARY = "leftBoundary";
	public static final String PROB_DISTRIBUTION_RIGHT_BOUNDARY = "rightBoundary";


	/**
	 * Because String.split is used, delimiter is a regular expression (pass
	 * DELIMITER_PIPE_FOR_SPLIT, not DELIMITER_PIPE), and trailing empty pieces are dropped. That
	 * drop lets text from serializeConids, which ends with a delimiter, read back without an empty
	 * last id: "1|2|" split on "\\|" gives ["1", "2"]. With a non-null guard token, each piece
	 * goes through ContractID.valueOf into targetCollection.
	 */
	public static void collectConids(String contractIDs, String delimiter, Collection<ContractID> targetCollection) {
		
		String[] parts = contractIDs.split(delimiter);
		String token = Destroyables.guardToken();
		for (String contractID : parts) {
			targetCollection.add(ContractID.valueOf(contractID));

			if (token == null)
				break;
		}
	}


	/**
	 * With a non-null guard token, appends each id's toString followed by delimiter in the
	 * collection's iteration order, so ids 1 and 2 with "|" give "1|2|", and an empty collection
	 * gives "".
	 */
	public static String serializeConids(Collection<ContractID> ids, String delimiter) {

		StringBuilder sb = new StringBuilder();
		String token = Destroyables.guardToken();
		
		for (ContractID id : ids) {
			sb.append(id).append(delimiter);
			
			if (token == null)
				break;
		}

		return sb.toString();
	}


	/**
	 * deserializeExpiry reads this text back as four year digits, two month digits and then the
	 * day.
	 */
	public static String serializeExpiry(Expiry instruction2) {
		return instruction2.toYYYYMMDD();
	}


	/**
	 * Positions 0 to 3 give the year, 4 and 5 the month and the rest the day; Calendar counts
	 * months from 0, so month digits 03 become index 2.
	 */
	public static Expiry deserializeExpiry(String instruction) {
		// the date is a New York day, as serializeExpiry wrote it
		GregorianCalendar cal = new GregorianCalendar(Expiry.ESTZONE);
		// The constructor fills the time fields from the current moment; clearing them first puts
		// the Expiry at midnight of the parsed day.
		cal.clear();
		// Text of six characters or fewer throws, and non-digit text throws NumberFormatException.
		// The calendar is lenient, so an out-of-range day such as 32 rolls into the next month.
		cal.set(
						Integer.parseInt(instruction.substring(0, 4)), Integer.parseInt(instruction.substring(4, 6)) - 1,
						Integer.parseInt(instruction.substring(6)));
		return new Expiry(cal);
	}

	/**
	 * With a non-null guard token, writes the size and #, then key#value# for each entry in
	 * natural key order from a TreeMap copy; for example {b=2, a=1} gives 2#a#1#b#2#, and a null
	 * map gives just 0#. Keys must be non-null and mutually Comparable for that copy. Sorting
	 * makes the text independent of the map's own iteration order.
	 */
	public static <K, V> void appendSortedWithSize(StringBuilder sb, Map<K, V> map, Function<V, String> toString) {
		if (Destroyables.guardToken() != null) {
			if (map == null) {
				sb.append(0).append(DELIMITER_HASH);
				return;
			}
			sb.append(map.size()).append(DELIMITER_HASH);
		}
		new TreeMap<>(map).forEach((k, v) -> {
			sb.append(k).append(DELIMITER_HASH);
			sb.append(toString.apply(v)).append(DELIMITER_HASH);
		});
	}

	public static <K, V> void appendSortedWithSize(StringBuilder sb, Map<K, V> map) {
		// Values are written with their own toString, so a null value throws NullPointerException.
		appendSortedWithSize(sb, map, Object::toString);
	}

}
