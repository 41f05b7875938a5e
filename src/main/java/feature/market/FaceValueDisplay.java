/*
 * Renders a contract's sizes, quotes and ladder entries as face-value money amounts. A raw size is
 * multiplied by the contract's face value, optionally divided by a thousand with a "K" suffix, and
 * given a currency sign (looked up from language strings) or a trailing currency code. The
 * constructors fix the face value once, and an unavailable value is stored as Double.MAX_VALUE,
 * which the formatters take as "show the raw number". Instance methods delegate to static
 * formatters that other callers also use, and most branches read NormalSizeDisplay's global
 * compact-mode flag, so results depend on that shared state when called. parseFaceValue,
 * toQuantity and normalizeFraction convert in the other direction.
 */
package feature.market;

import norrivio.Attribute;
import norrivio.IntegerAttribute;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jclient.TopView;
import jclient.Contract2;
import jclient.Order;
import jclient.InstrumentState;
import jclient.order.CalculationIntent;
import jclient.order.OrderSizeRules;
import jclient.record.KeepAlivePreference;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.MarketRules;
import talnozo.SizeLimit;

import belvalio.OrderDefault;
import belvalio.SizeDisplayType;

import jutils.CustomDecimalFormat;
import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.StringJoiner2;
import jutils.StringUtils;
import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;

/**
 * Displays sizes as face value amounts.
 */
public class FaceValueDisplay extends NormalSizeDisplay implements ConvertingSizeDisplay {
    private static final Logger logger = LogManager.getLogger(FaceValueDisplay.class);
    /**
     * Appended after dividing by THOUSAND in the short format, and stripped again by
     * parseFaceValue.
     */
    public static final String SHORT_SUFFIX = "K";
    @Deprecated
    public static final String CURRENCY_SYMBOL = "$";
    /**
     * Matches three uppercase letters; parseFaceValue uses lookingAt, so only a code at the very
     * start of the text is removed.
     */
    private static final Pattern CURRENCY_CODE_PATTERN = Pattern.compile("([A-Z]{3})");
    /**
     * Joined with a currency code to form the language key whose text, when present, replaces the
     * code with a currency sign.
     */
    private static final String CURRENCY_SIGN_PREFIX = "Currency_sign_";
    /**
     * Groups thousands and keeps up to three decimals, so with comma grouping 1234567.5 shows as
     * "1,234,567.5". Both formatting and parseFaceValue use it, so the two stay consistent.
     */
    private static final DecimalFormat SIZE_FORMAT = new CustomDecimalFormat("###,##0.###");
    public static final int THOUSAND = 1000;

    /**
     * Selects FACE_VALUE_SHORT in getDisplayType, and in toQuantity and normalizeFraction it adds
     * the thousand factor back when converting.
     */
    private final boolean shortFormat;
    /**
     * Holds either the face value given at construction or the Double.MAX_VALUE sentinel; many
     * formatters compare against that sentinel to skip scaling.
     */
    private final double faceValue;
    /**
     * Null exactly when faceValue holds the sentinel; normalizeFraction then returns its input
     * unchanged.
     */
    private final Fraction faceValueFraction;
    /**
     * When false, signed formatting puts the currency after the number instead of before it.
     */
    private final boolean showFraction;

    public double getFaceValue() {
        return faceValue;
    }

    /**
     * Reads the face value from the contract details, using 0 when there are none, and shows
     * fractions.
     */
    public FaceValueDisplay(Contract2 contract, TopView book, KeepAlivePreference globalConfig, boolean shortFormat) {
        this(contract, book, globalConfig, shortFormat,
                contract.getDetails() != null ? contract.getDetails().getFaceValue() : 0d);
    }

    /**
     * Like the constructor above, but the caller decides showFraction.
     */
    public FaceValueDisplay(Contract2 contract, TopView book, KeepAlivePreference globalConfig,
            boolean shortFormat, boolean showFraction) {
        this(contract, book, globalConfig, shortFormat,
                contract.getDetails() != null ? contract.getDetails().getFaceValue() : 0d, showFraction);
    }

    /**
     * Uses an explicit face value and turns showFraction on.
     */
    public FaceValueDisplay(Contract2 contract, TopView book, KeepAlivePreference globalConfig,
            boolean shortFormat, double faceValue) {
        this(contract, book, globalConfig, shortFormat, faceValue, true);
    }

    /**
     * Every other constructor ends here, so this is the only place the face-value fields are set.
     */
    public FaceValueDisplay(Contract2 contract, TopView book, KeepAlivePreference globalConfig,
            boolean shortFormat, double explicitFaceValue, boolean showFraction) {
        super(contract, book, globalConfig);
        this.shortFormat = shortFormat;
        this.showFraction = showFraction;
        // An unavailable value is logged and replaced by the sentinel, so later code needs only
        // one comparison to know that scaling is off.
        if (CollectionUtils.isUnavailable(explicitFaceValue)) {
            logger.info("Face value is not available:{}, face value:{}", contract, explicitFaceValue);
            this.faceValue = Double.MAX_VALUE;
            this.faceValueFraction = null;
        } else {
            this.faceValue = explicitFaceValue;
            this.faceValueFraction = new Fraction(explicitFaceValue);
        }
    }

    @Override
    public String toString() {
        return "FaceValueDisplay for [" + getContext().getDescription() + "]";
    }

    /**
     * Returns value × displayRatio, for example 5 × 1000 = 5000, or Double.MAX_VALUE when an
     * operand is invalid. Outside compact mode both operands are checked; in compact mode only
     * value is checked.
     */
    private static double multiplyIfValid(double value, double displayRatio) {
        boolean compactMode = NormalSizeDisplay.isCompactMode();
        boolean valid = StringUtils.isValid(value);
        if (!compactMode) {
            if (!valid) {
                return Double.MAX_VALUE;
            }
            valid = StringUtils.isValid(displayRatio);
        }
        if (valid) {
            return value * displayRatio;
        }
        return Double.MAX_VALUE;
    }

    /**
     * The Quantity counterpart of multiplyIfValid. It returns null for a null value or an invalid
     * ratio, and otherwise the product at PRICE precision.
     */
    private static Quantity applyFaceValue(Quantity value, double displayRatio) {
        if (value == null || !StringUtils.isValid(displayRatio)) {
            return null;
        }
        return value.multiply(Quantity.of(displayRatio, JtsDecimal.Precision.PRICE));
    }

    /**
     * Passes false for the suffix flag, so outside compact mode a zero size formats as an empty
     * string rather than "0".
     */
    public String formatSize(double size) {
        return formatFaceValueWithUnit(getDisplayType(), size, faceValue, false, getContext().getCurrency());
    }

    /** An unset size formats as 0. */
    public String formatSize(Fraction size) {
        // Null and UNSET are mapped to 0 before conversion, so they follow the zero path of
        // formatSize(double).
        return formatSize(size == null || size == Fraction.UNSET ? 0 : size.doubleValue());
    }

    public String formatSizeAmount(Quantity size) {
        // A null size gives NO_VALUE here because formatAmountNumber dereferences its argument
        // without a check.
        return size != null
                ? formatAmountWithUnit(getDisplayType(), size, faceValue, false, getContext().getCurrency())
                : StringUtils.NO_VALUE;
    }

    /**
     * Scales by the stored face value. For example, 3 units at face value 1000 give 3000, and a
     * null quantity or an invalid face value gives null.
     */
    public Quantity toFaceValueAmount(Quantity quantity) {
        return applyFaceValue(quantity, faceValue);
    }

    /** The size as the face value amount it is shown as. */
    @Override
    public Quantity convert(Quantity quantity) {
        return toFaceValueAmount(quantity);
    }

    /**
     * In compact mode the quantity is returned as it is; otherwise an invalid size becomes
     * Double.MAX_VALUE and a valid one is multiplied by the face value.
     */
    public double toDisplayValue(double quantity) {
        double result = quantity;
        if (NormalSizeDisplay.isNotCompactMode()) {
            result = InstrumentState.isValidSize(result)
                    ? multiplyIfValid(quantity, faceValue) : Double.MAX_VALUE;
        }
        return result;
    }

    public String formatSizeSigned(double size) {
        // The signed form passes true for the suffix flag, so zero is shown instead of blanked;
        // showFraction picks a currency prefix over a trailing currency.
        if (NormalSizeDisplay.isNotCompactMode() && showFraction) {
            return formatFaceValueWithUnit(getDisplayType(), size, faceValue, true, getContext().getCurrency());
        }
        return formatFaceValueWithSuffix(getDisplayType(), size, faceValue, true, getContext().getCurrency());
    }

    public String formatAmountSigned(Quantity amount) {
        // Same choice as formatSizeSigned, applied to Quantity amounts.
        if (!NormalSizeDisplay.isCompactMode() && showFraction) {
            return formatAmountWithUnit(getDisplayType(), amount, faceValue, true, getContext().getCurrency());
        }
        return formatAmountWithSuffix(getDisplayType(), amount, faceValue, true, getContext().getCurrency());
    }

    @Override
    public Quantity roundPrice(Quantity price) {
        // Only scales by the face value; no rounding happens in this class.
        return applyFaceValue(price, faceValue);
    }

    @Override
    public Quantity normalizePrice(Quantity price) {
        // Scales by the face value and, for the short type, divides by a thousand so the result
        // matches the number shown before "K". For example, price 2 at face value 5000 gives
        // 10000, and in short form 10.
        Quantity scaled = applyFaceValue(price, faceValue);
        if (scaled != null && getDisplayType() == SizeDisplayType.FACE_VALUE_SHORT) {
            scaled = scaled.divide(Quantity.THOUSAND);
        }
        return scaled;
    }

    public static String formatFaceValue(SizeDisplayType displayType, double price, double faceValue, boolean appendCurrencySuffix) {
        // Formats without a contract currency, passing null as the currency to
        // formatFaceValueWithUnit.
        return formatFaceValueWithUnit(displayType, price, faceValue, appendCurrencySuffix, null);
    }

    public static String formatFaceValueWithUnit(SizeDisplayType displayType, double price, double faceValue,
            boolean appendCurrencySuffix, String contractCurrency) {
        boolean notCompact = NormalSizeDisplay.isNotCompactMode();
        String value = formatFaceValueNumber(displayType, price, faceValue, appendCurrencySuffix);
        // The currency prefix is added only to a non-empty number, and outside compact mode only
        // when the face value is not the sentinel, so unscaled raw numbers carry no currency sign.
        if (StringUtils.isNotEmpty(value) && (!notCompact || faceValue != Double.MAX_VALUE)) {
            return getCurrencyLabel(contractCurrency) + value;
        }
        return value;
    }

    public static String formatAmountWithUnit(SizeDisplayType displayType, Quantity price, double faceValue,
            boolean appendCurrencySuffix, String contractCurrency) {
        boolean notCompact = NormalSizeDisplay.isNotCompactMode();
        String value = formatAmountNumber(displayType, price, faceValue, appendCurrencySuffix);
        // Unlike the double variant, the face value is tested with StringUtils.isValid rather than
        // compared to the sentinel.
        if (StringUtils.isNotEmpty(value) && (!notCompact || StringUtils.isValid(faceValue))) {
            return getCurrencyLabel(contractCurrency) + value;
        }
        return value;
    }

    public static String formatFaceValueWithSuffix(SizeDisplayType displayType, double price, double faceValue,
            boolean appendCurrencySuffix, String currencySuffix) {
        String value = formatFaceValueNumber(displayType, price, faceValue, appendCurrencySuffix);
        // Outside compact mode the currency is appended after a space only when the number and the
        // currency are both non-empty and the face value is set. For example, "25,000" and "ABC"
        // give "25,000 ABC".
        if (NormalSizeDisplay.isNotCompactMode()
                ? StringUtils.isNotEmpty(value) && faceValue != Double.MAX_VALUE
                        && StringUtils.isNotEmpty(currencySuffix)
                : StringUtils.isNotEmpty(value)) {
            return value + " " + currencySuffix;
        }
        return value;
    }

    public static String formatAmountWithSuffix(SizeDisplayType displayType, Quantity price, double faceValue,
            boolean appendCurrencySuffix, String currencySuffix) {
        boolean compactMode = NormalSizeDisplay.isCompactMode();
        String value = formatAmountNumber(displayType, price, faceValue, appendCurrencySuffix);
        // Mirrors formatFaceValueWithSuffix for Quantity amounts, reading the compact flag once
        // before formatting.
        if (!compactMode
                ? StringUtils.isNotEmpty(value) && faceValue != Double.MAX_VALUE
                        && StringUtils.isNotEmpty(currencySuffix)
                : StringUtils.isNotEmpty(value)) {
            return value + " " + currencySuffix;
        }
        return value;
    }

    private static String formatFaceValueNumber(SizeDisplayType displayType, double price, double faceValue,
            boolean appendQuantitySuffix) {
        boolean unscaled;
        // Outside compact mode, Double.MAX_VALUE and 2147483647 both mean no value and give an
        // empty string, and zero is blank unless the suffix flag is set.
        if (NormalSizeDisplay.isNotCompactMode()) {
            if (price == Double.MAX_VALUE) {
                return "";
            }
            if (price == 2147483647) {
                return "";
            }
            if (!appendQuantitySuffix && StringUtils.isZero(price)) {
                return "";
            }
            unscaled = faceValue == Double.MAX_VALUE;
        } else {
            unscaled = price == Double.MAX_VALUE;
        }
        if (unscaled) {
            // The int cast drops the fraction, so with no usable face value a price of 2.7 shows
            // as "2".
            return "" + (int) price;
        }
        // For example, price 25 at face value 1000 gives 25000, which shows as "25,000", or in
        // short form "25K".
        double scaled = multiplyIfValid(price, faceValue);
        return displayType == SizeDisplayType.FACE_VALUE_SHORT ? SIZE_FORMAT.format((scaled) / THOUSAND) + SHORT_SUFFIX
                : SIZE_FORMAT.format(scaled);
    }

    private static String formatAmountNumber(SizeDisplayType displayType, Quantity price, double faceValue,
            boolean appendQuantitySuffix) {
        boolean notCompact = NormalSizeDisplay.isNotCompactMode();
        // The price must not be null; formatSizeAmount guards this, but the public static callers
        // pass their argument straight through.
        double rawValue = price.doubleValue();
        boolean unscaled;
        if (notCompact) {
            if (rawValue == Double.MAX_VALUE) {
                return "";
            }
            if (price.doubleValue() == 2147483647) {
                return "";
            }
            if (!appendQuantitySuffix && price.isZero()) {
                return "";
            }
            unscaled = faceValue == Double.MAX_VALUE;
        } else {
            unscaled = rawValue == Double.MAX_VALUE;
        }
        if (unscaled) {
            return "" + price.longValue();
        }
        Quantity scaled = applyFaceValue(price, faceValue);
        // When scaling fails because the face value is invalid, the sentinel amount is formatted
        // instead of dereferencing null.
        if (notCompact && StringUtils.isNull(scaled)) {
            scaled = Quantity.of(Double.MAX_VALUE, JtsDecimal.Precision.MONEY);
        }
        return displayType == SizeDisplayType.FACE_VALUE_SHORT ? SIZE_FORMAT.format(scaled.divide(Quantity.THOUSAND).doubleValue()) + SHORT_SUFFIX
                : SIZE_FORMAT.format(scaled.doubleValue());
    }

    public static String getCurrencyLabel(String currency) {
        return resolveCurrencyName(currency);
    }

    /** The currency prefix put before a number; same as getCurrencyLabel. */
    public static String prefixFor(String currency) {
        return getCurrencyLabel(currency);
    }

    /**
     * Outside compact mode an empty code gives "". A code with a language entry under
     * "Currency_sign_" plus the code gives that trimmed text. Any other code, and every code in
     * compact mode, is returned unchanged.
     */
    public static String resolveCurrencyName(String currencyCode) {
        if (!NormalSizeDisplay.isCompactMode()) {
            if (StringJoiner2.isEmpty(currencyCode)) {
                return "";
            }
            String messageKey = CURRENCY_SIGN_PREFIX + currencyCode;
            if (Language.hasString(messageKey)) {
                return Language.getString(messageKey).trim();
            }
        }
        return currencyCode;
    }

    /**
     * Outside compact mode, a resolved sign that differs from the code goes before the cleaned
     * price. Otherwise the code follows the price after a space, so "12.5" and "ABC" with no sign
     * entry give "12.5 ABC". An empty code returns the price untouched.
     */
    public static String joinCurrencyLabel(String price, String currencyCode) {
        if (!NormalSizeDisplay.isNotCompactMode()) {
            return currencyCode;
        }
        if (StringJoiner2.isEmpty(currencyCode)) {
            return price;
        }
        String label = resolveCurrencyName(currencyCode);
        return !label.equals(currencyCode)
                ? label + StringJoiner2.clean(price)
                : StringJoiner2.clean(price) + " " + label;
    }

    /**
     * The size is taken as already scaled: the short type only appends "K" and does not divide by
     * a thousand.
     */
    public static String formatSizeWithLabel(SizeDisplayType type, double size, String currencyCode) {
        String value = type == SizeDisplayType.FACE_VALUE_SHORT
                ? SIZE_FORMAT.format(size) + SHORT_SUFFIX
                : SIZE_FORMAT.format(size);
        return NormalSizeDisplay.isNotCompactMode() && StringUtils.isNotEmpty(value)
                ? getCurrencyLabel(currencyCode) + value
                : value;
    }

    public static String formatAmountWithLabel(SizeDisplayType type, Quantity quantity, String currencyCode) {
        boolean compactMode = NormalSizeDisplay.isCompactMode();
        // An invalid quantity gives NO_VALUE; a valid one formats its raw value without applying
        // any face value.
        if (Quantity.isValid(quantity)) {
            String value = type == SizeDisplayType.FACE_VALUE_SHORT
                    ? SIZE_FORMAT.format(quantity.rawValue()) + SHORT_SUFFIX
                    : SIZE_FORMAT.format(quantity.rawValue());
            return !compactMode && StringUtils.isNotEmpty(value)
                    ? getCurrencyLabel(currencyCode) + value
                    : value;
        }
        return StringUtils.NO_VALUE;
    }

    /**
     * Parse a displayed face value representation back into a fraction.
     * Strips a leading "$" or three-letter currency code and the optional short suffix;
     * returns zero if the rest can't be parsed.
     */
    public static Fraction parseFaceValue(String rawSize) {
        String stripped = StringUtils.nullToEmpty(rawSize);
        // The "$" is tested first, so when it matches, no currency code after it is removed.
        if (stripped.startsWith(CURRENCY_SYMBOL)) {
            stripped = stripped.substring(CURRENCY_SYMBOL.length());
        } else {
            Matcher currency = CURRENCY_CODE_PATTERN.matcher(stripped);
            if (currency.lookingAt()) {
                stripped = stripped.substring(currency.end());
            }
        }

        // The suffix is removed only when it is the final character before trimming, and the
        // number is not multiplied back, so "25K" parses to 25, not 25000.
        if (stripped.endsWith(SHORT_SUFFIX)) {
            stripped = stripped.substring(0, stripped.length() - 1);
        }
        String trimmed = stripped.trim();

        try {
            return new Fraction(SIZE_FORMAT.parse(trimmed).doubleValue());
        } catch (Exception ex) {
            // nullToEmpty above turns a null input into an empty string before parsing, so a null
            // argument reaches this fallback instead of throwing out of the method.
            logger.debug(String.format("Can't parse \"%s\" to double face value - using 0", rawSize));
            return Fraction.ZERO;
        }
    }

    @Override
    public SizeDisplayType getDisplayType() {
        return shortFormat ? SizeDisplayType.FACE_VALUE_SHORT : SizeDisplayType.FACE_VALUE_LONG;
    }

    @Override
    public Quantity getBidPrice() {
        return toFaceValueAmount(getRecord().getBidSize());
    }

    @Override
    public String getBidText() {
        // Outside compact mode a missing bid size shows NO_VALUE; otherwise formatting goes
        // through formatSizeAmount.
        if (NormalSizeDisplay.isNotCompactMode() && getRecord().getBidSize() == null) {
            return StringUtils.NO_VALUE;
        }
        return formatSizeAmount(getRecord().getBidSize());
    }

    @Override
    public Quantity getAskPrice() {
        return toFaceValueAmount(getRecord().getAskSize());
    }

    @Override
    public String getAskText() {
        if (NormalSizeDisplay.isCompactMode() || getRecord().getAskSize() != null) {
            return formatSizeAmount(getRecord().getAskSize());
        }
        return StringUtils.NO_VALUE;
    }

    @Override
    public Quantity getLastPrice() {
        return toFaceValueAmount(getRecord().getLastSize());
    }

    @Override
    public String getLastText() {
        if (NormalSizeDisplay.isCompactMode() || getRecord().getLastSize() != null) {
            // The formatted last size is passed with the book to InstrumentState.decorate, which
            // produces the returned text.
            return InstrumentState.decorate(getBook(), formatSizeAmount(getRecord().getLastSize()));
        }
        return StringUtils.NO_VALUE;
    }

    @Override
    public String formatQuantity(Order order, boolean total) {
        return formatSize(getQuantityFraction(order, total).doubleValue());
    }

    @Override
    public Fraction getQuantityFraction(Order order, boolean total) {
        // Chooses the order's total size or its current size, and formatQuantity formats the
        // result as a face-value size.
        return total ? order.getTotalSize() : order.getSize();
    }

    @Override
    public String formatAttribute(Order order, Attribute attribute) {
        // Looks up the order's attribute by the given attribute's class. Outside compact mode an
        // IntegerAttribute contributes its int value, and anything else contributes 0, which
        // formatSize shows as blank.
        Attribute mapped = order.getAttributes().find(attribute.getClass());
        boolean compactMode = NormalSizeDisplay.isCompactMode();
        int value = mapped instanceof IntegerAttribute ? 1 : 0;
        if (!compactMode) {
            value = value != 0 ? ((IntegerAttribute) mapped).getIntValue() : 0;
        }
        return formatSize(value);
    }

    @Override
    public String getOrderDescription(Order order) {
        // The order's display size is formatted like any other size, with a currency prefix.
        return formatSize(order.getDisplaySize());
    }

    @Override
    public List<? extends Object> buildPriceLadder(Contract2 contract, MarketRules rules, Quantity baseline) {
        boolean compactMode = NormalSizeDisplay.isCompactMode();
        // Outside compact mode a maximum of 0 or Integer.MAX_VALUE is replaced by 1 before
        // building steps.
        int maxSize = computeMaxSize(contract);
        if (!compactMode && (maxSize == 0 || maxSize == Integer.MAX_VALUE)) {
            maxSize = 1;
        }
        int minStep = contract.getActionHandler().getSizeIncrement(CalculationIntent.RENDER).intValue();

        int currentSizeInt = baseline.intValue();
        // When the handler accepts the baseline size, steps below the size increment are kept in
        // the ladder.
        boolean fractionalProhibited = contract.getActionHandler().acceptsSize(baseline);

        List<Integer> steps = computeSizeSteps(rules, baseline.doubleValue(), maxSize, minStep, currentSizeInt, fractionalProhibited);
        List<Object> result = new ArrayList<>(steps.size());

        for (int i = 0; i < steps.size(); i++) {
            Integer step = steps.get(i);
            if (!compactMode) {
                // Outside compact mode null steps are copied through unformatted, and other steps
                // become formatted size strings.
                if (step == null) {
                    result.add(step);
                } else if (step >= minStep || fractionalProhibited) {
                    result.add(formatSize(step.intValue()));
                }
            } else {
                if (step != 0) {
                    result.add(i, formatSize(step.intValue()));
                    result.add(step);
                }
                break;
            }
        }

        if (StringUtils.checkState()) {
            NormalSizeDisplay.setCompactMode(!compactMode);
        }

        return result;
    }

    /**
     * Outside compact mode a current size that is not a multiple of minStep is rounded down to
     * one, with at least one step. For example, 250 with step 100 gives 200, and 50 gives 100. A
     * zero minStep throws ArithmeticException from the remainder.
     */
    protected List<Integer> computeSizeSteps(MarketRules rules, double baseline, int maxSize, int minStep,
                                             int currentSize, boolean includeBaseline) {
        boolean compactMode = NormalSizeDisplay.isCompactMode();
        int remainder = currentSize % minStep;
        int alignedSize = (compactMode
                ? remainder
                : (remainder != 0)
                        ? minStep * Math.max(1, currentSize / minStep)
                        : currentSize);
        List<Integer> steps = rules.getSizeSteps(alignedSize, new SizeLimit(maxSize), getGlobalConfig().getSizeLadderConfig(), false);
        if (!compactMode && includeBaseline) {
            // The baseline is appended truncated to an int after the rule-generated steps.
            steps.add(new Integer((int) baseline));
        }
        return steps;
    }

    @Override
    public List<LabeledValue<Quantity>> buildKeyedPriceLadder(Contract2 contract, MarketRules rules, Quantity baseline) {
        boolean notCompact = NormalSizeDisplay.isNotCompactMode();
        int maxSize = computeMaxSize(contract);
        if (notCompact && (maxSize == 0 || maxSize == Integer.MAX_VALUE)) {
            maxSize = 1;
        }
        int minStep = contract.getActionHandler().getSizeIncrement(CalculationIntent.RENDER).intValue();

        int currentSizeInt = baseline.intValue();
        boolean fractionalProhibited = contract.getActionHandler().acceptsSize(baseline);

        List<Integer> steps = computeSizeSteps(rules, baseline.doubleValue(), maxSize, minStep, currentSizeInt, fractionalProhibited);
        List<LabeledValue<Quantity>> result = new ArrayList<>(steps.size());

        for (int i = 0; i < steps.size(); i++) {
            Integer step = steps.get(i);
            // Uses the same filter as buildPriceLadder, but each kept step becomes a pair of its
            // numeric Quantity and its formatted label.
            boolean include = notCompact
                    ? step != null && (step >= minStep || fractionalProhibited)
                    : step != 0;
            if (include) {
                result.add(new LabeledValue<Quantity>(Quantity.valueOf((long) step.intValue()), formatSize(step.intValue())));
            }
            if (!notCompact) {
                StringUtils.restoreState(StringUtils.currentState());
                break;
            }
        }

        return result;
    }

    private int computeMaxSize(Contract2 contract) {
        return computeSizeCount(contract, faceValue);
    }

    public static int computeSizeCount(Contract2 contract, double faceValue) {
        boolean notCompact = NormalSizeDisplay.isNotCompactMode();
        OrderDefault orderDefaults = contract.getOrderDefault();
        int maxQuantity;
        if (notCompact) {
            // In non-compact mode the order default limit is scaled by THOUSAND; limits above
            // Integer.MAX_VALUE / 1000 are capped just below Integer.MAX_VALUE, which stands for
            // no limit and is left unscaled.
            maxQuantity = orderDefaults == null ? Integer.MAX_VALUE : contract.getOrderDefault().getMaxQuantity();
            if (maxQuantity != Integer.MAX_VALUE) {
                maxQuantity = (int) Math.min((long) maxQuantity * THOUSAND, Integer.MAX_VALUE - 1);
            }
        } else {
            maxQuantity = orderDefaults.getMaxQuantity() * Integer.MAX_VALUE;
        }
        OrderSizeRules handler = contract.getActionHandler();
        // One level is the larger of the face value and the size increment times the face value.
        // For example, increment 1 at face value 1000 gives 1000.
        Quantity perLevel = Quantity.max(
                Quantity.of(faceValue, JtsDecimal.Precision.QUANTITY_CRYPTO),
                handler.getSizeIncrement(CalculationIntent.RENDER).multiplyBy(faceValue));
        int total;
        if (!notCompact) {
            total = maxQuantity * Integer.MAX_VALUE;
        } else if (maxQuantity == Integer.MAX_VALUE || maxQuantity <= perLevel.intValue()) {
            total = handler.getDefaultSize(CalculationIntent.RENDER).multiplyBy(faceValue).intValue();
        } else {
            // round the limit down to a whole number of levels
            total = (int) Math.floor(maxQuantity / perLevel.intValue()) * perLevel.intValue();
        }
        // Converts the money total back to units. For example, a limit of 5 scales to 5000, and
        // with 1000 per level the total stays 5000, which gives 5.
        return (int) (total / faceValue);
    }

    @Override
    public Object toIntegerValue(Quantity value) {
        // Returns the formatted amount text, not a number.
        return formatSizeAmount(value);
    }

    @Override
    public Quantity toQuantity(double unscaled) {
        // Outside compact mode, with a real value and a set face value, the displayed value is
        // divided by the face value, with a factor of a thousand first in the short format. For
        // example, "25" in short form at face value 1000 gives 25 × 1000 / 1000 = 25.
        if (!NormalSizeDisplay.isCompactMode()
                && unscaled != Double.MAX_VALUE
                && unscaled != 2147483647
                && faceValue != Double.MAX_VALUE) {
            if (shortFormat) {
                return Quantity.of(unscaled, JtsDecimal.Precision.QUANTITY).multiply(Quantity.THOUSAND).divideBy(faceValue);
            }
            return Quantity.of(unscaled, JtsDecimal.Precision.QUANTITY).divideBy(faceValue);
        }
        return Quantity.of(unscaled, JtsDecimal.Precision.QUANTITY);
    }

    @Override
    public Fraction normalizeFraction(Fraction unscaled) {
        // Null input, or a missing face-value fraction, returns the input unchanged; otherwise the
        // conversion matches toQuantity, using exact fractions.
        if (unscaled == null || faceValueFraction == null) {
            return unscaled;
        }
        if (shortFormat) {
            return unscaled.multiply(THOUSAND).divide(faceValueFraction);
        }
        return unscaled.divide(faceValueFraction);
    }

    @Override
    public String getSubmitQuantityText() {
        // Formats the handler's default submit size as a face-value amount.
        return formatSizeAmount(getContext().getActionHandler().getDefaultSize(CalculationIntent.SUBMIT));
    }

    @Override
    public String formatSubmitTotal(boolean inShares) {
        // The inShares flag is passed to the handler, and the adjusted size it returns is
        // formatted as an amount.
        return formatSizeAmount(getContext().getActionHandler().getAdjustedDefaultSize(CalculationIntent.SUBMIT, inShares));
    }

    @Override
    public String formatPrice(double price) {
        return formatSize(price);
    }

    @Override
    public String formatTicks(long ticks) {
        // Invalid ticks show NO_VALUE; valid ones are widened to double and formatted as a size.
        return InstrumentState.isValidTicks(ticks)
                ? formatSize(ticks)
                : StringUtils.NO_VALUE;
    }

    @Override
    public String formatFraction(Contract2 contract, Fraction fraction) {
        // Converts the fraction to a double and formats it the same way as a plain price.
        return formatPrice(fraction.toDouble());
    }

    @Override
    public long toTicks(double cashValue) {
        // Wraps the cash value at QUANTITY precision, normalizes it through normalizePrice, and
        // converts the result to a long.
        return StringUtils.toLong(normalizePrice(Quantity.of(cashValue, JtsDecimal.Precision.QUANTITY)));
    }

    @Override
    public long toTicks(Quantity cashValue) {
        Quantity normalized = cashValue;
        // Outside compact mode a null value gives Long.MAX_VALUE and other values are normalized;
        // in compact mode the value is converted as it is.
        if (NormalSizeDisplay.isNotCompactMode()) {
            if (normalized == null) {
                return Long.MAX_VALUE;
            }
            normalized = normalizePrice(cashValue);
        }
        return StringUtils.toLong(normalized);
    }

    @Override
    public String formatPriceForDisplay(Quantity price) {
        // The price is taken as already scaled, so only the label and the short suffix are added.
        return formatAmountWithLabel(getDisplayType(), price, getContext().getCurrency());
    }

}
