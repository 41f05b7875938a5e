package feature.futtermstruct.chart;

import com.ib.chart.data.DifferenceSeriesDefintion;

import feature.futtermstruct.TermStructDates;
import feature.volatilitylab.base.CustomDate;

import java.util.Collection;
import java.util.Objects;

import mivalia.ISetting;

/**
 * Pair of {@link CustomDate} maturity dates defining a difference series
 */
public class CustomDateDifferenceSeriesDefintion implements ISetting, Comparable<CustomDateDifferenceSeriesDefintion> {

    /** First maturity date **/
    private CustomDate m_first;
    /** Second maturity date **/
    private CustomDate m_second;
    /** User defined **/
    private boolean m_isUserDefined;

    /**
     * Leaves both dates null until set.
     */
    public CustomDateDifferenceSeriesDefintion() {
    }

    /**
     * Ctor with a {@link DifferenceSeriesDefintion} instance
     */
    public CustomDateDifferenceSeriesDefintion(DifferenceSeriesDefintion<CustomDate> def) {
        // A definition built from a generic pair is never user-defined.
        this(def.getFirst(), def.getSecond());
    }

    public CustomDateDifferenceSeriesDefintion(CustomDate first, CustomDate second) {
        this(first, second, false);
    }

    public CustomDateDifferenceSeriesDefintion(CustomDate first, CustomDate second, boolean isUserDefined) {
        // Dates are normalized on every path in, constructors and setters alike, so equals,
        // hashCode and isContainedIn compare normalized dates.
        m_first = TermStructDates.normalize(first);
        m_second = TermStructDates.normalize(second);
        m_isUserDefined = isUserDefined;
    }

    public CustomDate getFirst() {
        return m_first;
    }

    /** Setter for first maturity date **/
    public void setFirst(CustomDate first) {
        m_first = TermStructDates.normalize(first);
    }

    /** Setter for second maturity date **/
    public void setSecond(CustomDate second) {
        m_second = TermStructDates.normalize(second);
    }

    /** Return second maturity date **/
    public CustomDate getSecond() {
        return m_second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The exact class must match. equals and hashCode are final, and the user-defined flag is
        // ignored, so a user-defined pair equals a default pair with the same dates.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }

        CustomDateDifferenceSeriesDefintion other = (CustomDateDifferenceSeriesDefintion) obj;
        return Objects.equals(this.m_first, other.m_first) && Objects.equals(this.m_second, other.m_second);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.m_first, this.m_second);
    }

    @Override
    public String toString() {
        return "(" + m_first + ", " + m_second + ")" + " userDef: " + m_isUserDefined;
    }

    /**
     * Returns true, if this {@link CustomDateDifferenceSeriesDefintion} was created by the user, false if it was created
     * by default.
     */
    public boolean isUserDefined() {
        return m_isUserDefined;
    }

    /** Setter for user defined flag **/
    public void setUserDefined(boolean isUserDefined) {
        m_isUserDefined = isUserDefined;
    }

    /**
     * Determines whether or not this {@link CustomDateDifferenceSeriesDefintion} is contained in the collection
     * 
     * @param dates the maturity dates in which to search
     * @return true if this instance is contained in the collection, i.e. whether both dates of this pair are found in
     *         the collection.
     */
    public boolean isContainedIn(Collection<CustomDate> dates) {
        // Both dates must be present, in any order or position.
        return dates.contains(m_first) && dates.contains(m_second);
    }

    /** Compare by first date and second date **/
    @Override
    public int compareTo(CustomDateDifferenceSeriesDefintion other) {
        // null sorts before every instance.
        if (other == null) {
            return 1;
        }
        // Ordered by the first date, then by the second. For example, (Mar, Jun) < (Mar, Sep) <
        // (Jun, Mar).
        int firstCompared = this.m_first.compareTo(other.getFirst());
        return firstCompared != 0 ? firstCompared : this.m_second.compareTo(other.getSecond());
    }
}
