package ia.altatec;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.refstore.Channel;

import feature.volatilitylab.base.CustomDate;

/**
 * The prices an option model chart draws implied volatilities from. The model and close choices
 * also stand for a date of the date selection.
 */
public enum VolPriceChoice {
    /** Volatility of the model price, today. */
    MODEL(CustomDate.TODAY),
    /** Volatility of the bid/ask midpoint. */
    MID(null),
    /** Volatilities of the bid and of the ask. */
    BID_ASK(null),
    /** Volatility of the previous close. */
    CLOSE(CustomDate.CLOSE),
    /** Volatilities from a price scan. */
    PRICESCAN(null),
    /** Diagnostic volatilities, shown only while debugging. */
    DEBUG_IV(null);

    /** The dates that stand for the real-time choices. */
    public static final Set<CustomDate> BOTH_REAL_TIME_DATES =
            Collections.unmodifiableSet(new LinkedHashSet<>(java.util.Arrays.asList(CustomDate.TODAY, CustomDate.CLOSE)));

    /** The choices that are kept in the date selection. */
    public static final Set<VolPriceChoice> MAPPED_TO_DATES = Collections.unmodifiableSet(EnumSet.of(MODEL, CLOSE));

    private final CustomDate date;

    VolPriceChoice(CustomDate date) {
        this.date = date;
    }

    /** The date this choice stands for, or null. */
    public CustomDate getDate() {
        return date;
    }

    /** Debug volatilities are offered only while this class logs at debug level. */
    public boolean isAllowed() {
        return this != DEBUG_IV || LogWriter.isDebug(VolPriceChoice.class);
    }

    /** Debug volatilities come from the backend model alone. */
    public boolean isEnabled(Channel.Mode mode) {
        if (!isAllowed()) {
            return false;
        }
        return this != DEBUG_IV || mode == Channel.Mode.Backend;
    }

    /** The dates of the chosen date-mapped choices. */
    public static Set<CustomDate> toDates(Collection<VolPriceChoice> choices) {
        Set<CustomDate> ret = new LinkedHashSet<>();
        for (VolPriceChoice choice : choices) {
            if (choice.date != null) {
                ret.add(choice.date);
            }
        }
        return ret;
    }

    /** The date-mapped choices whose dates are among the given ones. */
    public static Set<VolPriceChoice> fromDates(Collection<CustomDate> dates) {
        Set<VolPriceChoice> ret = EnumSet.noneOf(VolPriceChoice.class);
        for (VolPriceChoice choice : MAPPED_TO_DATES) {
            if (dates.contains(choice.date)) {
                ret.add(choice);
            }
        }
        return ret;
    }

    /** True when a forward-selected curve of this type is wanted by the chosen prices. */
    public static boolean isFwdSelected(ModelVolatility.VolCurveType type, Collection<VolPriceChoice> choices) {
        if (choices == null || choices.isEmpty()) {
            return false;
        }
        return type == ModelVolatility.VolCurveType.CLOSE ? choices.contains(CLOSE) : choices.contains(MODEL);
    }
}
