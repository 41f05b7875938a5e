/*
 * Holds the alert being built during a conversation: its type, operator, threshold, as-of time and
 * filters. JsonMapper reads and writes it through the JsonField annotations. Question steps fill
 * it through setters, mergeFrom overlays another draft's set fields, and reset returns it to its
 * starting values. A static tag-string array, null after class setup, is shared by every draft.
 * While that array is set, the getters stop substituting ANY or false, mergeFrom copies every
 * field, and reset only clears the modified flag.
 */
package feature.bot.statemachine.states.handlers.alert;

import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotOperator;
import feature.json.JsonField;
import feature.json.JsonMapper;

import java.util.Arrays;
import java.util.List;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlertDraft {

    /**
     * Default draft representing an empty draft.
     */
    public static final AlertDraft DEFAULT = new AlertDraft();

    private static final Logger LOG = LogManager.getLogger();

    @JsonField(name = "type")
    private BotAlertType type;
    /**
     * MORE_EQUAL is also the operator that reset restores.
     */
    @JsonField(name = "operator")
    private BotOperator operator = BotOperator.MORE_EQUAL;
    @JsonField(name = "threshold")
    private AlertThreshold threshold = new AlertThreshold();
    @JsonField(name = "timeAsOf")
    private AsOfTime timeAsOf = new AsOfTime();
    @JsonField(name = "underlying")
    private String underlying = "ANY";
    @JsonField(name = "exchange")
    private String exchange = "ANY";
    /**
     * Arrays.asList gives a fixed-size list: its one element can be replaced, but elements cannot
     * be added or removed.
     */
    @JsonField(name = "secType")
    private List<String> secTypes = Arrays.asList("ANY");
    @JsonField(name = "outsideRth")
    private Boolean outsideRth;

    // Threshold taken over by "Use default"; null when the draft has none
    private AlertThreshold defaultThreshold;
    // Flag indicating draft has been modified
    private boolean modified = false;
    // Whether the type cleared by the last reset required a ticker
    private boolean tickerRequired = false;

    public BotAlertType getType() {
        return type;
    }

    public BotOperator getOperator() {
        return operator;
    }

    public AlertThreshold getThreshold() {
        return threshold;
    }

    /**
     * Returns {@link #underlying} in upper case,
     * or ANY if unset.
     */
    public String getUnderlying() {
        // When no tag strings are set, a null underlying falls back to ANY; a stored value such as
        // "abc" comes back as "ABC".
        String str = getTagStrings() == null && underlying == null ? "ANY" : underlying;
        return str.toUpperCase();
    }

    public String getExchange() {
        return exchange;
    }

    public List<String> getSecTypes() {
        return secTypes;
    }

    public AsOfTime getTimeAsOf() {
        return timeAsOf;
    }

    public Boolean getOutsideRth() {
        return outsideRth;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isTickerRequired() {
        return tickerRequired;
    }

    public boolean isOutsideRth() {
        // A null flag reads as false only while no tag strings are set; otherwise the stored
        // Boolean is unboxed as it is.
        return getTagStrings() == null && this.outsideRth == null ? false : this.outsideRth;
    }

    public void setType(BotAlertType type) {
        this.type = type;
    }

    public void setOperator(BotOperator operator) {
        this.operator = operator;
    }

    public void setThreshold(AlertThreshold threshold) {
        this.threshold = threshold;
    }

    public void setUnderlying(String tickerSymbol) {
        underlying = tickerSymbol;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setSecTypes(List<String> secTypes) {
        this.secTypes = secTypes;
    }

    public void setTimeAsOf(AsOfTime timeAsOf) {
        this.timeAsOf = timeAsOf;
    }

    public void setOutsideRthFlag(Boolean outsideRthFilter) {
        outsideRth = outsideRthFilter;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getSecType() {
        // Only the first sec type is reported, so ["X", "Y"] gives "X". With no tag strings set, a
        // null or empty list gives ANY.
        return getTagStrings() == null && (secTypes == null || secTypes.size() <= 0)
                ? "ANY"
                : secTypes.get(0);
    }

    /** The same as isNotDefault: a real draft, not the empty default one. */
    public static boolean isDraft(AlertDraft alert) {
        return isNotDefault(alert);
    }

    public boolean hasDefaultThreshold() {
        return defaultThreshold != null;
    }

    /** The threshold offered as the default answer; null for none. */
    public void setDefaultThreshold(AlertThreshold defaultThreshold) {
        this.defaultThreshold = defaultThreshold;
    }

    /** Takes over a copy of the default threshold, if there is one. */
    public void applyDefaultThreshold() {
        if (defaultThreshold != null) {
            // Copies only the number and number type into a fresh object, so later edits to the
            // draft's threshold, such as a cushion setNumber, leave the stored default unchanged.
            AlertThreshold copy = new AlertThreshold();
            copy.setNumber(defaultThreshold.getNumber());
            copy.setNumberType(defaultThreshold.getNumberType());
            threshold = copy;
            // Taking over the default counts as a change, unlike reset, which clears the flag.
            modified = true;
        }
    }

    public void setOutsideRth(Boolean outsideRth) {
        this.outsideRth = outsideRth;
    }

    public static boolean isNotDefault(AlertDraft alert) {
        // With no tag strings, a null argument is rejected and DEFAULT is rejected by identity;
        // once tag strings are set, only the identity check remains.
        return (getTagStrings() != null || alert != null) && alert != DEFAULT;
    }

    /**
     * Copies each field of {@code other} that is set into this {@link AlertDraft}.
     * Fields unset in {@code other} keep their current value.
     */
    public void mergeFrom(AlertDraft other) {
        String[] tags = getTagStrings();
        // Each field takes other's value when tag strings are set or when other's value is
        // non-null. So with no tags a null in other keeps this draft's value, and with tags a null
        // overwrites it. other itself must be non-null.
        type = tags != null || other.type != null ? other.type : this.type;
        operator = tags != null || other.operator != null ? other.operator : this.operator;
        threshold = tags != null || other.threshold != null ? other.threshold : this.threshold;
        timeAsOf = tags != null || other.timeAsOf != null ? other.timeAsOf : this.timeAsOf;
        underlying = tags != null || other.underlying != null ? other.underlying : this.underlying;
        exchange = tags != null || other.exchange != null ? other.exchange : this.exchange;
        secTypes = tags != null || other.secTypes != null ? other.secTypes : this.secTypes;
        outsideRth = tags != null || other.outsideRth != null ? other.outsideRth : this.outsideRth;
        // Installing a one-element tag array is static, so from then on every draft runs in its
        // tag-strings mode.
        if (StringUtils.isFlagged()) {
            setTagStrings(new String[1]);
        }
    }

    /**
     * Reset condition to an unmodified state
     */
    public void reset() {
        // Fields are restored only while no tag strings are set; with tags set, reset only clears
        // modified.
        if (getTagStrings() == null) {
            if (type != null) {
                // Records whether the cleared type needed a ticker before dropping it; if the type
                // is already null, the previous tickerRequired value stays.
                tickerRequired = type.isTickerRequired();
                type = null;
            }
            // New objects replace the old ones, so any caller still holding the old threshold or
            // time keeps its values.
            threshold = new AlertThreshold();
            timeAsOf = new AsOfTime();
            underlying = "ANY";
            exchange = "ANY";
            secTypes = Arrays.asList("ANY");
            operator = BotOperator.MORE_EQUAL;
            outsideRth = null;
        }
        modified = false;
    }

    public static AlertDraft fromJson(org.json.h json) {
        // Fills a fresh draft rather than DEFAULT, so the result always passes the identity check
        // in isNotDefault.
        AlertDraft draft = new AlertDraft();
        JsonMapper.read(json, draft);
        return draft;
    }

    public String toJson() {
        // defaultThreshold, modified and tickerRequired carry no JsonField annotation, unlike the
        // fields above them.
        return JsonMapper.write(this).toString();
    }

    static Logger getLogger() {
        return LOG;
    }

    /**
     * The array is static and shared by every draft; passing null brings back the ANY/false
     * fallbacks, selective merging and full reset.
     */
    public static void setTagStrings(String[] tagStrings) {
        AlertDraft.tagStrings = tagStrings;
    }

    public static String[] getTagStrings() {
        return tagStrings;
    }

    private static String[] tagStrings;
    static {
        // Starts with no tag strings, so the fallbacks and selective merging are in effect until
        // something sets them.
        setTagStrings((String[]) null);
    }
}
