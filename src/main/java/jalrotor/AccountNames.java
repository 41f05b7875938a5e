package jalrotor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jutils.NumberFormatter;
import jutils.Quantity;
import talnozo.Fraction;

/**
 * How account names, amounts and order sizes are written: the name shown for an account, amounts
 * with thousands separators, and sizes with as many decimals as the contract's size increment has.
 */
public final class AccountNames {
    /** Decimals of a fractional size: sizes go down to one ten-thousandth. */
    public static final int SIZE_DECIMALS = 4;
    /** The smallest size step of a contract traded in fractions. */
    public static final Fraction FRACTION_INCREMENT = new Fraction(1L, 10000L);

    /** The size rules orders for the contract follow: its own increment, or fractions of SIZE_DECIMALS where it trades in fractions. */
    public static talnozo.SizeRules forContract(jclient.Contract2 contract) {
        if (contract == null) {
            return talnozo.SizeRules.DEFAULT;
        }
        return contract.isFractionalEnabled() ? new talnozo.SizeRules(FRACTION_INCREMENT, Fraction.ONE, false) : contract.getSizeRules();
    }

    /** The market rules orders for the contract are sized by. */
    public static talnozo.MarketRules rulesFor(jclient.Contract2 contract) {
        return contract == null ? talnozo.MarketRules.DEFAULT : contract.getMarketRules();
    }

    /** A grouping formatter of up to four decimals, one per thread as formats are not thread safe. */
    public static final ThreadLocal<NumberFormatter> NUMBER_FORMAT = ThreadLocal.withInitial(() -> {
        NumberFormatter f = new NumberFormatter("#,##0.####");
        f.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        return f;
    });

    private AccountNames() {
    }

    // ---- account names

    /** The session is logged in with at least one account. */
    /** Session switches of the account window, read from the session's switches. */
    private static boolean accountSwitch(String name) {
        return ClientContext.getInstance().isEnabled(name);
    }

    /** The segment bit of insured bank deposits. */
    public static final int INSURED_DEPOSIT_SEGMENT = 4;

    /** Hands the current account's segment bits to the callback once known (null without an account). */
    public static void requestSegments(java.util.function.Consumer<Integer> callback) {
        jalrotor.AccountInfo info = ClientContext.getInstance().getAccountInfo();
        if (info == null) {
            callback.accept(null);
        } else {
            info.requestSegments(callback);
        }
    }

    /**
     * The current account's segment bits as known now. Until they are known, or without an
     * account, every bit is set, so nothing that follows the segments is hidden.
     */
    public static int accountNumber() {
        jalrotor.AccountInfo info = ClientContext.hasInstance() ? ClientContext.getInstance().getAccountInfo() : null;
        Integer segments = info == null ? null : info.getSegments();
        return segments == null ? -1 : segments;
    }

    /** The account has the insured deposit segment. */
    public static boolean isSegmentSet(int segments) {
        return (segments & INSURED_DEPOSIT_SEGMENT) != 0;
    }

    /**
     * The icon of a pinned row in icon mode, for an account category code or an account name: the
     * accounts icon for categories and names that stand for other accounts (advisor, model, All),
     * the profile icon for a single account, no icon for an empty code.
     */
    public static javax.swing.Icon getIcon(String code) {
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        AccountCategory category = AccountCategory.forCode(code.trim());
        boolean group = category != null ? category.isGroup() : isSpecialAccount(code);
        return group ? trader.common.Icons.ACCOUNTS.getIcon() : trader.common.Icons.PROFILE_SELECTOR.getIcon();
    }

    /** Pinned rows show icons instead of text. */
    public static boolean isIconMode() { return accountSwitch("account.iconMode"); }
    public static boolean isNetLiquidationVisible() { return accountSwitch("account.netLiquidationVisible"); }
    public static boolean isTotalCashVisible() { return accountSwitch("account.totalCashVisible"); }
    /** A negative net liquidation value is shown as a warning. */
    public static boolean warnNetLiquidation() { return accountSwitch("account.warnNetLiquidation"); }
    /** A negative total cash value is shown as a warning. */
    public static boolean warnTotalCash() { return accountSwitch("account.warnTotalCash"); }
    /** The excess liquidity cell explains itself on hover. */
    public static boolean isExcessLiquidityEnabled() { return accountSwitch("account.excessLiquidity"); }

    /** An advisor's master account or the All aggregate: names whose rows group other accounts. */
    public static boolean isSpecialAccount(String name) {
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        return jalrotor.def.AccountSpec.ALL_NAME.equalsIgnoreCase(name.trim()) || new jalrotor.def.AccountSpec(name.trim()).isMasterAccount();
    }

    public static boolean hasAccounts() {
        return ClientContext.hasInstance() && !ClientContext.getInstance().getAccounts().isEmpty();
    }

    /** The name shown for an account: the alias the user gave it, else its code. */
    public static String getDisplayName(String account) {
        if (account == null) {
            return "";
        }
        String alias = AccountSpec.resolve(account).getAlias();
        return alias != null ? alias : AccountSpec.toDisplayName(account);
    }

    public static String toDisplayText(String account) {
        return getDisplayName(account);
    }

    public static String describe(String account) {
        return getDisplayName(account);
    }

    /** An account with its alias: "alias (code)", or the code alone without an alias. */
    public static String format(String account, String alias) {
        if (alias == null || alias.trim().isEmpty() || alias.equals(account)) {
            return account == null ? "" : account;
        }
        return alias + " (" + account + ")";
    }

    /**
     * An account as a label: with useAlias its alias when it has one (followed by the code in
     * brackets when withCode), else its code; masked hides all but the last four characters of
     * the code.
     */
    public static String format(String account, boolean useAlias, boolean withCode, boolean masked) {
        if (account == null) {
            return "";
        }
        String code = masked && account.length() > 4
                ? "*".repeat(account.length() - 4) + account.substring(account.length() - 4) : account;
        String alias = useAlias ? AccountSpec.resolve(account).getAlias() : null;
        if (alias == null || alias.trim().isEmpty() || alias.equals(account)) {
            return code;
        }
        return withCode ? alias + " (" + code + ")" : alias;
    }

    // ---- amounts

    private static DecimalFormat pattern(int minDecimals, int maxDecimals) {
        DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumFractionDigits(minDecimals);
        f.setMaximumFractionDigits(maxDecimals);
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f;
    }

    /** A number with thousands separators and up to four decimals; empty for none. */
    public static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE) {
            return "";
        }
        return NUMBER_FORMAT.get().format(value);
    }

    /** An amount as FIX fields carry it: a plain decimal without separators; empty when unset. */
    public static String format(Fraction amount) {
        BigDecimal d = amount == null ? null : amount.toBigDecimal();
        return d == null ? "" : d.toPlainString();
    }

    /** A number with exactly the given number of decimals. */
    public static String format(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE) {
            return "";
        }
        return pattern(decimals, decimals).format(value);
    }

    /** A value of the contract, with as many decimals as its price increment has. */
    public static String format(Contract2 contract, double value) {
        int decimals = contract == null ? 2 : decimalsOf(contract.getPriceIncrement());
        return format(value, decimals);
    }

    /** The decimals a price needs: two, or up to eight for a price with more digits. */
    public static int precisionFor(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 2;
        }
        BigDecimal d = BigDecimal.valueOf(value).stripTrailingZeros();
        return Math.max(2, Math.min(8, d.scale()));
    }

    private static int decimalsOf(double increment) {
        if (increment <= 0 || Double.isNaN(increment)) {
            return 2;
        }
        return Math.max(0, BigDecimal.valueOf(increment).stripTrailingZeros().scale());
    }

    /** A money amount: two decimals and thousands separators. */
    public static String formatAmount(double value) {
        return format(value, 2);
    }

    /**
     * An amount of funds with two decimals; empty when there is none (NaN).
     *
     * @param grouped   with thousands separators
     * @param signed    with a plus sign before a positive amount
     * @param blankZero empty for a zero amount
     */
    public static String formatFunds(double value, boolean grouped, boolean signed, boolean blankZero) {
        if (Double.isNaN(value) || (blankZero && value == 0)) {
            return "";
        }
        String text = grouped ? format(value, 2) : String.format(java.util.Locale.US, "%.2f", value);
        return signed && value > 0 ? "+" + text : text;
    }

    public static String formatValue(double value) {
        return format(value, 2);
    }

    public static String formatDecimal(double value) {
        return format(value);
    }

    /** A decimal amount with its own decimals; the fallback's text when the amount is not valid. */
    public static String formatAmount(jutils.Decimal amount, java.util.function.Supplier<String> fallback) {
        if (!jutils.Decimal.isValid(amount)) {
            return fallback == null ? "" : fallback.get();
        }
        return amount.toDisplayString();
    }

    /** The amount as the contract's market writes sizes. */
    public static String formatContractAmount(feature.market.MarketContract market, jclient.ContractDetails details,
            jutils.Decimal amount) {
        if (!jutils.Decimal.isValid(amount)) {
            return "";
        }
        if (market instanceof feature.market.DecimalContract) {
            return ((feature.market.DecimalContract) market).formatAmount(jutils.Quantity.of(amount.toBigDecimal().doubleValue()));
        }
        return market == null ? amount.toDisplayString() : market.formatSize(amount.toBigDecimal().intValue());
    }

    /** A value followed by the text it came from in brackets, e.g. "12.50 (12.00)". */
    public static String formatWithUnit(double value, String unit) {
        String text = formatValue(value);
        return unit == null || unit.isEmpty() ? text : text + " (" + unit + ")";
    }

    /** A whole number with thousands separators. */
    public static String formatWhole(long value) {
        return pattern(0, 0).format(value);
    }

    /** A leverage ratio as sent by the server, written with two decimals; other text as it is. */
    public static String formatLeverage(String value) {
        if (value == null) {
            return "";
        }
        try {
            return format(Double.parseDouble(value.trim()), 2);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    // ---- sizes

    /** The smallest size step of the contract: a ten-thousandth when it trades in fractions, else one. */
    public static Fraction minIncrement(Contract2 contract) {
        if (contract != null && contract.allowsFractions()) {
            return FRACTION_INCREMENT;
        }
        return Fraction.ONE;
    }

    public static Fraction getSizeIncrement(Contract2 contract) {
        return minIncrement(contract);
    }

    public static Fraction getIncrement(Contract2 contract) {
        return minIncrement(contract);
    }

    /** The formatter of the contract's sizes: decimals only when it trades in fractions. */
    public static NumberFormat sizeFormat(Contract2 contract) {
        return minIncrement(contract).isWhole() ? pattern(0, 0) : pattern(0, SIZE_DECIMALS);
    }

    public static NumberFormat formatterFor(Contract2 contract) { return sizeFormat(contract); }
    public static NumberFormat getFormat(Contract2 contract) { return sizeFormat(contract); }
    /** An amount of the contract that may have a fraction: up to four decimals. */
    public static NumberFormat getAmountFormat(Contract2 contract) { return pattern(0, SIZE_DECIMALS); }

    /** A size: whole sizes without decimals, fractional ones with up to four. */
    public static String formatQuantity(double quantity) {
        if (Double.isNaN(quantity) || Double.isInfinite(quantity) || quantity == Double.MAX_VALUE) {
            return "";
        }
        return pattern(0, SIZE_DECIMALS).format(quantity);
    }

    public static String formatQuantity(long quantity) {
        return formatWhole(quantity);
    }

    public static String formatQuantity(Quantity quantity) {
        return quantity == null || !quantity.isValid() ? "" : pattern(0, SIZE_DECIMALS).format(quantity.toBigDecimal());
    }

    public static String formatQuantity(Contract2 contract, Fraction quantity) {
        if (quantity == null || !quantity.hasValue()) {
            return "";
        }
        return sizeFormat(contract).format(quantity.toBigDecimal());
    }

    public static String formatQuantity(Contract2 contract, Quantity quantity) {
        return quantity == null || !quantity.isValid() ? "" : sizeFormat(contract).format(quantity.toBigDecimal());
    }

    /** The size as the display writes it; as the contract's size format without a display. */
    public static String formatQuantity(feature.market.ISizeDisplay display, Contract2 contract, Quantity quantity) {
        if (quantity == null || !quantity.isValid()) {
            return "";
        }
        return display != null ? display.formatQuantity(quantity) : formatQuantity(contract, quantity);
    }

    /** The formatter's text for a valid quantity; the no-value mark for an empty or invalid one. */
    public static String format(Quantity quantity, java.util.function.Supplier<String> formatter) {
        return quantity == null || !quantity.isValid() ? jutils.StringUtils.NO_VALUE : formatter.get();
    }

    public static String formatQuantity(Contract2 contract, BigDecimal quantity) {
        return quantity == null ? "" : sizeFormat(contract).format(quantity);
    }

    public static String formatQuantity(Contract2 contract, double quantity) {
        return Double.isNaN(quantity) ? "" : sizeFormat(contract).format(quantity);
    }

    public static String formatFraction(Fraction fraction) {
        if (fraction == null || !fraction.hasValue()) {
            return "";
        }
        return pattern(0, SIZE_DECIMALS).format(fraction.toBigDecimal());
    }

    public static String formatFraction(Contract2 contract, Fraction fraction) {
        return formatQuantity(contract, fraction);
    }

    /**
     * Whether accounts of the type can hold funds on hold: only a single account holds funds, not a
     * group of accounts nor a virtual one.
     */
    public static boolean hasFundsOnHold(jalrotor.def.AccountSpec.Type type) {
        return type != null && !type.isGroup() && !type.isVirtual();
    }
}
