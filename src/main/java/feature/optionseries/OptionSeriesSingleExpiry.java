package feature.optionseries;

/**
 * One expiry of an option series as its labels show it: the expiry, and for a calendar entry the
 * second expiry it is paired with, the trading class of the entry with its description, and the
 * suffix that marks a non-regular expiry.
 */
public class OptionSeriesSingleExpiry {
    /** The text an expiry label shows while no expiry is chosen: none. */
    public static final String DEFAULT_TEXT = jutils.StringUtils.DEFAULT_TEXT;

    private final String expiry;
    private final String secondExpiry;
    private final String tradingClass;
    private final String description;
    private final String suffix;
    private final ExpiryComboSource comboSource = new ExpiryComboSource();
    private final java.util.List<Runnable> refreshListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile String sessionValue;

    /** An entry of the expiry paired with a second one; a null or empty second expiry makes a single entry. */
    public OptionSeriesSingleExpiry(String expiry, String secondExpiry, String tradingClass, String description, String suffix) {
        this.expiry = expiry;
        this.secondExpiry = secondExpiry == null || secondExpiry.isEmpty() ? null : secondExpiry;
        this.tradingClass = tradingClass;
        this.description = description;
        this.suffix = suffix;
    }

    /** The (first) expiry. */
    public String getExpiry() {
        return expiry;
    }

    /** Whether the entry pairs its expiry with a second one. */
    public boolean hasSecondExpiry() {
        return secondExpiry != null;
    }

    /** The second expiry; null for a single entry. */
    public String getSecondExpiry() {
        return secondExpiry;
    }

    public String getTradingClass() {
        return tradingClass;
    }

    /** What the trading class stands for, shown when the class has no alias. */
    public String getDescription() {
        return description;
    }

    /** The suffix of a non-regular expiry, e.g. a weekly one; empty for a regular one. */
    public String getSuffix() {
        return suffix == null ? "" : suffix;
    }

    /** The combo data kept for the expiry's trading sessions. */
    static ExpiryComboSource getComboSource(OptionSeriesSingleExpiry expiry) {
        return expiry.comboSource;
    }

    /** Takes the combo value of the current trading session; shown after the next refresh. */
    static void applyComboData(OptionSeriesSingleExpiry expiry, String value) {
        expiry.sessionValue = value;
    }

    /** The combo value of the current trading session; null until one was applied. */
    public String getSessionValue() {
        return sessionValue;
    }

    /** The listener runs on each refresh of the expiry. */
    public void addRefreshListener(Runnable listener) {
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(Runnable listener) {
        refreshListeners.remove(listener);
    }

    /** Tells the labels showing the expiry to show it again. */
    public void refresh() {
        for (Runnable listener : refreshListeners) {
            listener.run();
        }
    }

    /** Whether the entry spans a range of two expiries (a calendar entry). */
    public boolean hasRange() {
        return hasSecondExpiry();
    }

    /** The first expiry of the range, as shown. */
    public String getStartText() {
        return expiry == null ? "" : expiry;
    }

    /** The last expiry of the range, as shown; the expiry itself for a single entry. */
    public String getEndText() {
        return hasSecondExpiry() ? secondExpiry : getStartText();
    }

    /** The title of the entry: its expiry, or for a range the two expiries it spans. */
    public String getTitle() {
        return hasRange() ? OptionSeriesUtils.buildExpiryTitle(this) : OptionSeriesUtils.shortenText(getStartText());
    }

    /** The subtitle of the entry: its trading class, with the suffix of a non-regular expiry. */
    public String getSubtitle() {
        String tc = tradingClass == null ? "" : tradingClass;
        return getSuffix().isEmpty() ? tc : (tc + " " + getSuffix()).trim();
    }

    /** The details of the entry: what its trading class stands for, and the days left to its expiry. */
    public String getDetails() {
        String desc = description == null ? "" : description;
        if (expiry == null || expiry.isEmpty()) {
            return desc;
        }
        int days = OptionSeriesUtils.getDaysToExpiry(expiry);
        String left = days + " " + trader.common.tag.Tags.DAYS.getText();
        return desc.isEmpty() ? left : desc + ", " + left;
    }
}
