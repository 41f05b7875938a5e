package ia.altatec;

import com.ib.jolt.util.DontObfuscate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

/**
 * Which strikes the option volatility charts show: all, a custom list, those within a percent
 * range of the underlying (or forward) price, or those within a number of standard deviations.
 */
@DontObfuscate
public class StrikeSetting {

    /** The percent ranges offered in the strike menus. */
    public static final List<Integer> PERCENT_RANGES = Collections.unmodifiableList(Arrays.asList(5, 10, 20, 30, 50));

    private static final StrikeType DEFAULT_TYPE = StrikeType.ALL;
    private static final int DEFAULT_PERCENT_RANGE = 20;
    private static final int DEFAULT_SIGMAS = 2;

    private StrikeType m_type = DEFAULT_TYPE;
    private Integer m_percentRange = DEFAULT_PERCENT_RANGE;
    private int m_sigmas = DEFAULT_SIGMAS;
    private final TreeSet<Double> m_customStrikes = new TreeSet<>();
    /** The strikes the chain offers to pick custom strikes from; not stored. */
    private transient TreeSet<Double> availableStrikes;

    /** Takes the strikes the option chain offers. */
    public void setValues(Collection<Double> strikes) {
        availableStrikes = strikes == null ? null : new TreeSet<>(strikes);
    }

    /** The strikes the option chain offers, in order; empty before the chain is loaded. */
    public Collection<Double> getValues() {
        return availableStrikes == null ? Collections.emptySet() : Collections.unmodifiableSet(availableStrikes);
    }

    public StrikeType getType() {
        return m_type;
    }

    /** Same as {@link #getType()}. */
    public StrikeType getStrikeType() {
        return m_type;
    }

    /** The percent range around the price, used with {@link StrikeType#PERCENT_RANGE}. */
    public Integer getPercentRange() {
        return m_percentRange;
    }

    /** The percent range applied around the forward price. */
    public double getFwdRange() {
        return m_percentRange == null ? DEFAULT_PERCENT_RANGE : m_percentRange;
    }

    /** The percent range applied around the underlying price. */
    public int getPercent() {
        return (int) getFwdRange();
    }

    /** The band, in standard deviations, a sigma or relative strike range spans. */
    public int getDelta() {
        return m_sigmas;
    }

    /** The number of standard deviations, used with {@link StrikeType#SIGMAS}. */
    public int getSigmas() {
        return m_sigmas;
    }

    /** The strikes the user picked, used with {@link StrikeType#CUSTOM}. */
    public java.util.Set<Double> getCustomStrikes() {
        return Collections.unmodifiableSet(m_customStrikes);
    }

    /** Same as {@link #getCustomStrikes()}. */
    public Collection<Double> getStrikes() {
        return getCustomStrikes();
    }

    /**
     * Shows the strikes within the percent range.
     * @return true when the setting changed
     */
    public boolean setPercentRange(Integer percentRange) {
        boolean changed = m_type != StrikeType.PERCENT_RANGE || !Objects.equals(m_percentRange, percentRange);
        m_type = StrikeType.PERCENT_RANGE;
        m_percentRange = percentRange;
        return changed;
    }

    /**
     * Shows the strikes within the number of standard deviations.
     * @return true when the setting changed
     */
    public boolean setSigmas(int sigmas) {
        boolean changed = m_type != StrikeType.SIGMAS || m_sigmas != sigmas;
        m_type = StrikeType.SIGMAS;
        m_sigmas = sigmas;
        return changed;
    }

    /**
     * Shows the picked strikes.
     * @return true when the setting changed
     */
    public boolean setCustomStrikes(Collection<Double> strikes) {
        List<Double> old = new ArrayList<>(m_customStrikes);
        m_customStrikes.clear();
        if (strikes != null) {
            m_customStrikes.addAll(strikes);
        }
        boolean changed = m_type != StrikeType.CUSTOM || !old.equals(new ArrayList<>(m_customStrikes));
        m_type = StrikeType.CUSTOM;
        return changed;
    }

    /**
     * Shows all strikes.
     * @return true when the setting changed
     */
    public boolean selectAll() {
        boolean changed = m_type != StrikeType.ALL;
        m_type = StrikeType.ALL;
        return changed;
    }

    /** Takes over every value of the other setting. */
    public void copyFrom(StrikeSetting other) {
        if (other == null || other == this) {
            return;
        }
        m_type = other.m_type;
        m_percentRange = other.m_percentRange;
        m_sigmas = other.m_sigmas;
        m_customStrikes.clear();
        m_customStrikes.addAll(other.m_customStrikes);
    }

    /** Back to the defaults, dropping the picked strikes. */
    public void reset() {
        setDefaults();
        m_customStrikes.clear();
    }

    /** Sets the default type, percent range and standard deviations. */
    public void setDefaults() {
        m_type = DEFAULT_TYPE;
        m_percentRange = DEFAULT_PERCENT_RANGE;
        m_sigmas = DEFAULT_SIGMAS;
    }

    @Override
    public String toString() {
        return "StrikeSetting[" + m_type + " " + m_percentRange + "% " + m_sigmas + "s " + m_customStrikes + "]";
    }
}
