/*
 * Holds one shared parser instance per bot value type, plus static helpers that turn values from a
 * bot request's JSON (objects, arrays or plain scalars) into typed values. Callers pass a parser,
 * a key and a JSONObject to getValue, getValues or getOptionalValue, which differ in how they
 * treat a missing key and a JSONException. Size input is read from an object's "number" and
 * "numberType" fields: parseNumber or extractNumberText supply the number, and parseSizeType
 * supplies the kind. The enum and string helpers use only the first element of an array when they
 * need a single value, and every element when they build a list.
 */
package feature.bot.nlp;

import feature.bot.BotException;
import feature.bot.CoilTypeResolver;
import feature.bot.statemachine.Ticker;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.formatter.FormatConfig;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import app.marketdata.SizeKeywords;
import syvivio.OrderType;
import jclient.ClientContext;
import jclient.Contract2;

import talnozo.MarketRules;
import jutils.Quantity;
import jutils.StringJoiner2;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BotParsingUtilities {
    private static final Logger logger = LogManager.getLogger("BotParsingUtilities");
    /**
     * These constants are not final, and half is computed once at class initialisation (1.0 / 2.0
     * = 0.5), so assigning a new value to two later would not change half.
     */
    private static double two = 2.0;
    private static double half = 1.0 / two;
    private static double one = 1.0;

    public static double two() { return two; }

    public static double half() { return half; }

    public static double one() { return one; }
    /**
     * Each parser is built once when the class loads and is then shared by every caller.
     */
    public static final Parser<List<Ticker>> tickerListParser = new TickerListParser();
    public static final Parser<List<BotQuoteType>> quoteTypeListParser = new QuoteTypeListParserImpl();
    public static final Parser<ChartType> chartTypeParser = new ChartTypeParserImpl();
    public static final Parser<NumericParser> numericParser = new NumericParserImpl();
    public static final Parser<List<PickedChoice>> typeSelectActionListParser = new TypeSelectListParserImpl();
    public static final Parser<List<String>> stringListParser = new StringListParserImpl();
    public static final Parser<OrderParser> orderParser = new OrderParserImpl();
    /**
     * These two method references make the private parseQuantity and parseInstrument methods below
     * usable as Parser instances.
     */
    public static final Parser<QuantityParser> quantityParser = BotParsingUtilities::parseQuantity;
    public static final Parser<InstrumentParser> instrumentParser = BotParsingUtilities::parseInstrument;
    public static final Parser<OrderTypeParser> orderTypeParser = new OrderTypeParserImpl();
    public static final Parser<EnumParser> enumParser = new EnumParserImpl();
    public static final Parser<Character> charParser = new CharParserImpl();
    public static final Parser<SideParser> sideParser = new SideParserImpl();
    public static final Parser<TimeParser> timeParser = new TimeParserImpl();
    public static final Parser<OrderType> amountParser = new AmountParserImpl();
    public static final Parser<String> stringParser = new StringParserImpl();
    public static final Parser<PriceParser> priceParser = new PriceParserImpl();
    public static final Parser<ValueSpec> valueSpecParser = new ValueSpecParserImpl();
    public static final Parser<FieldSpec> primaryFieldSpecParser = new PrimaryFieldSpecParserImpl();
    public static final Parser<FieldSpec> secondaryFieldSpecParser = new SecondaryFieldSpecParserImpl();
    public static final Parser<FieldSpec> tertiaryFieldSpecParser = new TertiaryFieldSpecParserImpl();
    public static final Parser<FieldSpec> quaternaryFieldSpecParser = new QuaternaryFieldSpecParserImpl();
    public static final Parser<BotTIF> timeInForceParser = new TimeInForceParserImpl();
    public static final Parser<Boolean> booleanParser = new BooleanParserImpl();


    /**
     * Any input that is not a JSONObject throws missingField("size"). A missing "number" field
     * becomes the empty string, which parseSize turns into Integer.MAX_VALUE.
     */
    private static Number parseNumber(Object data) throws BotException {
        if (!(data instanceof JSONObject)) {
            throw BotException.missingField("size");
        }
        String numberString = ((JSONObject)data).optString("number", "");
        return parseSize(numberString);
    }

    /**
     * Empty text and unparsable text both yield Integer.MAX_VALUE (2147483647). A ParseException
     * is logged as a warning and is not rethrown, so callers cannot tell a failed parse from a
     * missing value.
     */
    public static Number parseSize(String numberString) {
        Number number = Integer.MAX_VALUE;
        try {
            if (StringJoiner2.isEmpty(numberString)) {
                return number;
            }
            number = FormatConfig.format.parse(numberString);
        } catch (ParseException e) {
            StringUtils.warn("IBBot: failed to parse size from " + numberString + ": " + e.getMessage());
        }
        return number;
    }

    /**
     * Returns Quantity.ZERO when the instrument is null, when its symbol is empty, or when the
     * size lookup throws (the exception is logged). Once a symbol is present, contract must be
     * non-null, because isFractional is called on it.
     */
    public static Quantity parseOrderSize(InstrumentParser instrument, Contract2 contract) {
        Quantity orderSize = Quantity.ZERO;
        if (instrument == null || StringJoiner2.isEmpty(instrument.getSymbol())) {
            return orderSize;
        }
        try {
            // Fractional size when the contract or the client allows it, whole-number size otherwise
            if (contract.isFractional() || ClientContext.isFractionalEnabled()) {
                return MarketRules.getFractionalSize(instrument.getSymbol(), contract);
            }
            return Quantity.of(MarketRules.getIntegerSize(instrument.getSymbol(), contract));
        } catch (Exception e) {
            StringUtils.warn("IBBot: failed to parse fractional order size from " + instrument.getSymbol() + ": " + e.getMessage());
        }
        return orderSize;
    }

    /**
     * Applies the same object check as parseNumber, but returns the raw "number" text, or the
     * caller's default when that field is absent.
     */
    private static String extractNumberText(Object payload, String defaultNumber) throws BotException {
        if (!(payload instanceof JSONObject)) {
            throw BotException.missingField("size");
        }
        return ((JSONObject)payload).optString("number", defaultNumber);
    }

    /**
     * Returns null when "numberType" is absent. A value equal (case-sensitive) to any entry of
     * SizeKeywords.AMOUNT_KEYWORDS maps to AMOUNT before parseValue is tried. A non-string value
     * makes getString throw, and that error is reported under the key "size:numberType".
     */
    private static BotParsingUtilities$SizeType parseSizeType(Object data) throws BotException {
        BotParsingUtilities$SizeType type = null;
        try {
            if (!(data instanceof JSONObject)) {
                throw BotException.missingField("size");
            }
            JSONObject record = (JSONObject)data;
            if (record.has("numberType")) {
                String str = record.getString("numberType");
                if (Arrays.stream(SizeKeywords.AMOUNT_KEYWORDS).anyMatch(str::equals)) {
                    type = BotParsingUtilities$SizeType.AMOUNT;
                } else {
                    type = BotParsingUtilities$SizeType.parseValue(str);
                }
            }
        } catch (JSONException e) {
            throw BotException.invalidValue(BotParsingUtilities.joinKeys("size", "numberType"), e);
        }
        return type;
    }

    private static ClientContext defaultClient() {
        return ClientContext.current();
    }

    /**
     * Joins keys with ":" to build compound field names for error reports: joinKeys("size",
     * "numberType") gives "size:numberType", one key is returned unchanged, and no keys give "".
     */
    public static String joinKeys(String ... keys) {
        if (keys.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(keys[0]);
        int i = 1;
        do {
            if (i >= keys.length) break;
            builder.append(":").append(keys[i]);
            ++i;
        } while (true);
        return builder.toString();
    }

    /**
     * A JSONArray yields its first element, or null when it is empty; any other value, including
     * null, is returned unchanged.
     */
    public static Object unwrapFirst(Object value) {
        Object result = value;
        if (value instanceof JSONArray) {
            JSONArray wrapper = (JSONArray)value;
            result = wrapper.length() > 0 ? wrapper.opt(0) : null;
        }
        return result;
    }

    /**
     * Each array element is converted with String.valueOf, a single non-null value becomes a
     * one-element list, and null gives an empty list.
     */
    public static List<String> toStringList(Object value) throws JSONException {
        ArrayList<String> values = new ArrayList<String>();
        if (value instanceof JSONArray) {
            JSONArray row = (JSONArray)value;
            for (int i = 0; i < row.length(); ++i) {
                values.add(String.valueOf(row.get(i)));
            }
        } else if (value != null) {
            values.add(String.valueOf(value));
        }
        return values;
    }

    /**
     * The input goes through String.valueOf before comparison, so a Boolean true matches through
     * "true", and a null becomes the text "null" and is rejected.
     */
    public static boolean isYes(Object value) {
        String text = String.valueOf(value);
        return StringUtils.equalsIgnoreCase("yes", text) || StringUtils.equalsIgnoreCase("true", text);
    }

    public static boolean isContinueOrBack(Object value) {
        String text = String.valueOf(value);
        return StringUtils.equalsIgnoreCase("continue", text) || StringUtils.equalsIgnoreCase("back", text);
    }

    public static boolean isCancel(Object value) {
        String text = String.valueOf(value);
        return StringUtils.equalsIgnoreCase("cancel", text);
    }

    /** A Boolean true, or a text isYes accepts. */
    public static boolean isTrue(Object value) {
        return value instanceof Boolean ? (Boolean) value : isYes(value);
    }

    /**
     * JSONObject.opt returns null only for a missing key, so a missing key gives null and the
     * parser is never called. An explicit JSON null is passed to the parser as JSONObject.NULL.
     */
    public static <T> T getValue(String key, Parser<T> parser, JSONObject record) throws BotException {
        Object value = record.opt(key);
        if (value == null) {
            return null;
        }
        return parser.parse(value);
    }

    /**
     * A missing key gives null, not an empty list. An array is parsed element by element in order,
     * so a BotException from any element stops the whole call. A scalar becomes a one-element
     * list.
     */
    public static <T> Collection<T> getValues(String key, Parser<T> parser, JSONObject record) throws BotException {
        if (!record.has(key)) {
            return null;
        }
        ArrayList<T> values = new ArrayList<T>();
        try {
            Object value = record.get(key);
            if (value instanceof JSONArray) {
                JSONArray wrapper = (JSONArray)value;
                for (int i = 0; i < wrapper.length(); ++i) {
                    values.add(parser.parse(wrapper.get(i)));
                }
            } else {
                values.add(parser.parse(value));
            }
        } catch (JSONException e) {
            throw BotException.invalidValue(key, e);
        }
        return values;
    }

    /**
     * Unlike getValue, this reads the value with has and get, and any JSONException raised while
     * reading or parsing it is rethrown as invalidValue for this key.
     */
    public static <T> T getOptionalValue(String key, Parser<T> parser, JSONObject record) throws BotException {
        Object value = null;
        if (!record.has(key)) {
            return null;
        }
        try {
            value = record.get(key);
            return parser.parse(value);
        } catch (JSONException e) {
            throw BotException.invalidValue(key, e);
        }
    }

    /**
     * A null record or a missing key gives null. Only the first element of an array is resolved.
     * An empty array unwraps to null, which String.valueOf turns into the text "null" before it is
     * resolved.
     */
    public static <T extends CoilTypeResolver> T getEnum(String key, T[] values, JSONObject record) {
        Object node = record == null ? null : record.opt(key);
        if (node == null) {
            return null;
        }
        Object unwrapped = BotParsingUtilities.unwrapFirst(node);
        return CoilTypeResolver.resolve(String.valueOf(unwrapped), values);
    }

    /**
     * The default is returned directly when the key is missing, and is also passed to the
     * three-argument resolve for the text that is present.
     */
    public static <T extends CoilTypeResolver> T getEnumOrDefault(String key, T[] values, JSONObject record, T defaultValue) {
        Object node = record == null ? null : record.opt(key);
        if (node == null) {
            return defaultValue;
        }
        Object unwrapped = BotParsingUtilities.unwrapFirst(node);
        return CoilTypeResolver.resolve(String.valueOf(unwrapped), values, defaultValue);
    }

    /**
     * The fallback is used only when the key is missing: an empty array returns null instead, and
     * a non-empty array returns its first element as text.
     */
    public static String getStringOrDefault(String key, JSONObject record, String fallback) {
        Object value = record.opt(key);
        if (value == null) {
            return fallback;
        }
        if (value instanceof JSONArray) {
            JSONArray row = (JSONArray)value;
            return row.length() > 0 ? String.valueOf(row.opt(0)) : null;
        }
        return String.valueOf(value);
    }

    /**
     * Never returns null; a missing key gives an empty list. Every value is passed through
     * toDisplayName, so "stop_limit" becomes "stop limit".
     */
    public static List<String> getStringList(String key, JSONObject record) {
        ArrayList<String> values = new ArrayList<String>();
        Object node = record.opt(key);
        if (node == null) {
            return values;
        }
        if (node instanceof JSONArray) {
            JSONArray wrapper = (JSONArray)node;
            for (int i = 0; i < wrapper.length(); ++i) {
                values.add(String.valueOf(wrapper.opt(i)));
            }
        } else {
            values.add(String.valueOf(node));
        }
        return values.stream().map(BotParsingUtilities::toDisplayName).collect(Collectors.toList());
    }

    /**
     * A missing key gives null. Entries that resolve to null are dropped without any error, so a
     * present key can still yield an empty list, and duplicate entries are kept.
     */
    public static <T extends CoilTypeResolver> List<T> getEnumList(String key, T[] values, JSONObject record) {
        if (!record.has(key)) {
            return null;
        }
        ArrayList<T> resolved = new ArrayList<T>();
        Object node = record.opt(key);
        if (node instanceof JSONArray) {
            JSONArray row = (JSONArray)node;
            for (int i = 0; i < row.length(); ++i) {
                T value = CoilTypeResolver.resolve(String.valueOf(row.opt(i)), values);
                if (value == null) continue;
                resolved.add(value);
            }
        } else {
            T value = CoilTypeResolver.resolve(String.valueOf(node), values);
            if (value != null) {
                resolved.add(value);
            }
        }
        return resolved;
    }

    private static String toDisplayName(String value) {
        return value.replace("_", " ");
    }

    /**
     * The number text defaults to "" here instead of going through parseSize, so no numeric
     * conversion takes place.
     */
    private static InstrumentParser parseInstrument(Object data) throws BotException {
        return new InstrumentParser(BotParsingUtilities.extractNumberText(data, ""), BotParsingUtilities.parseSizeType(data));
    }

    /**
     * An empty or unparsable number gives Integer.MAX_VALUE. intValue drops any fractional part,
     * so a parsed 2.7 becomes 2.
     */
    private static QuantityParser parseQuantity(Object data) throws BotException {
        return new QuantityParser(BotParsingUtilities.parseNumber(data).intValue(), BotParsingUtilities.parseSizeType(data));
    }

    /**
     * These package-private accessors expose the client context, the constants and the logger to
     * the other parsers in this package. getClient looks up ClientContext.current() on each call
     * rather than caching it.
     */
    static ClientContext getClient() {
        return BotParsingUtilities.defaultClient();
    }

    static double getOneValue() {
        return one;
    }

    static double getTwoValue() {
        return two;
    }

    static double getHalfValue() {
        return half;
    }

    static Logger getLogger() {
        return logger;
    }
}
