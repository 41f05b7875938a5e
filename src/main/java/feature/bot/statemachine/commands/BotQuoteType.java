package feature.bot.statemachine.commands;

import feature.bot.CoilTypeResolver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The kinds of market data the user can ask the bot for, by the key the language service names
 * them with. A kind with its own column carries the column id its values arrive under (-1 when it
 * has none); a group kind stands for its children.
 */
public enum BotQuoteType implements CoilTypeResolver {
    BID_ASK("BID_ASK", 7, true),
    CHANGE("CHANGE", 16, true),
    LAST("LAST", 22, true),
    IMPLIED_VOLATILITY("IMPLIED_VOLATILITY", 58, true),
    VOLUME("VOLUME", 370, true),
    NBBO("NBBO", -1, false, BID_ASK, LAST),
    QUOTE("QUOTE", -1, false, BID_ASK, LAST, CHANGE),
    REGULATORY_SNAPSHOT_MD("REGULATORY_SNAPSHOT", -1, false, BID_ASK, LAST),
    DIVIDENDS("DIVIDENDS", -1, false),
    NEWS("NEWS", -1, false),
    RESEARCH("RESEARCH", -1, false);

    /** The kinds a history by date can show. */
    public static final List<BotQuoteType> DATE_HISTORY_TYPES =
            Collections.unmodifiableList(Arrays.asList(LAST, CHANGE, VOLUME, IMPLIED_VOLATILITY));
    /** The kinds a history by time of day can show. */
    public static final List<BotQuoteType> TIME_HISTORY_TYPES =
            Collections.unmodifiableList(Arrays.asList(BID_ASK, LAST, VOLUME));
    /** What a history by date shows when the user named no kind. */
    public static final List<BotQuoteType> DATE_HISTORY_DEFAULT_TYPES =
            Collections.unmodifiableList(Arrays.asList(LAST, CHANGE));
    /** What a history by time of day shows when the user named no kind. */
    public static final List<BotQuoteType> TIME_HISTORY_DEFAULT_TYPES =
            Collections.unmodifiableList(Arrays.asList(BID_ASK, LAST));
    public static final List<BotQuoteType> DIVIDEND_TYPES =
            Collections.unmodifiableList(Arrays.asList(DIVIDENDS));
    /** The kinds whose value is shown with a tooltip that explains it. */
    public static final List<BotQuoteType> TOOLTIP_DESCRIPTION_REQUIRED_TYPES =
            Collections.unmodifiableList(Arrays.asList(IMPLIED_VOLATILITY, REGULATORY_SNAPSHOT_MD));

    private final String key;
    private final int colId;
    private final boolean chartable;
    private final List<BotQuoteType> children;

    BotQuoteType(String key, int colId, boolean chartable, BotQuoteType... children) {
        this.key = key;
        this.colId = colId;
        this.chartable = chartable;
        this.children = Collections.unmodifiableList(Arrays.asList(children));
    }

    @Override
    public String key() {
        return key;
    }

    /** The id of the column the kind's values arrive under; -1 for a kind without one. */
    public int colId() {
        return colId;
    }

    /** True for the kinds whose value is a price: bid/ask and last. */
    public boolean isPriceValue() {
        return this == BID_ASK || this == LAST;
    }

    public boolean hasColumn() {
        return colId >= 0;
    }

    /**
     * The id of a second column the kind's values arrive under, -1 for none: the change comes as
     * the percent change (its column) and the change itself (column 8).
     */
    public int extraColId() {
        return this == CHANGE ? 8 : -1;
    }

    /** Applies the change to the chart: the kind is added to or removed from what it draws. */
    public void update(JournalPanel panel, BotChangeCommandParameters.ChangeType change) {
        switch (change) {
            case ADD:
                panel.add(this);
                break;
            case REMOVE:
                panel.remove(this);
                break;
            case REPLACE:
                panel.clear();
                panel.add(this);
                break;
            default:
                break;
        }
    }

    /** The kinds a group kind stands for; empty for a kind with its own column. */
    public List<BotQuoteType> childList() {
        return children;
    }

    /** Whether the kind can be drawn on a price chart. */
    public boolean canBeAppliedToChart() {
        return chartable;
    }

    /** The kind with the column id; null when no kind has it. */
    public static BotQuoteType forColumn(int colId) {
        for (BotQuoteType type : values()) {
            if (type.colId == colId && colId >= 0) {
                return type;
            }
        }
        return null;
    }
}
