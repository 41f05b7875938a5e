/*
 * Keeps the introduction, re-introduction and read dates, and derives read and visibility state by
 * comparing them with two fixed period dates. getIntroducedDate has side effects: it stamps the
 * introduction date on first call. When isDueForReIntroduce holds, it also stamps a
 * re-introduction and clears the read date, so calling it can turn isRead false. The
 * re-introduction date is only ever set there and never cleared, so this happens at most once.
 */
package belvalio;

import feature.volatilitylab.base.CustomDate;

import solleza.settings.TimePeriods;

import jutils.CalendarDate;

import mivalia.DontObfuscate;

/** Tracks when an announcement was introduced, re-introduced and read. */
public class AnnouncementRecord implements DontObfuscate {

    // Static data
    private static final CustomDate LEAVE_AS_READ_IN_FYI_PERIOD = new CustomDate(TimePeriods.PERIOD_8);
    private static final CustomDate RE_INTRODUCE_PERIOD = new CustomDate(TimePeriods.PERIOD_14);

    // Member Variables
    private CustomDate m_introducedDate;
    private CustomDate m_reIntroducedDate;
    private CustomDate m_readDate;
    private boolean m_wasUsed;

    /// Private methods
    private boolean isReadAfterFyiStart() {
        return m_readDate != null && LEAVE_AS_READ_IN_FYI_PERIOD.getDate().after(m_readDate.getDate());
    }

    private boolean isDueForReIntroduce() {
        return m_introducedDate != null && RE_INTRODUCE_PERIOD.getDate().after(m_introducedDate.getDate());
    }

    /// Public methods
    public boolean isUsed() {
        return m_wasUsed;
    }

    public void setUsed(boolean used) {
        m_wasUsed = used;
    }

    public boolean isRead() {
        return m_readDate != null;
    }

    public void markRead() {
        // Overwrites any earlier read date with the current date.
        m_readDate = new CustomDate(new CalendarDate());
    }

    /** Marks the announcement as seen by the user, or as not seen yet. */
    public void setShown(boolean shown) {
        if (shown) {
            markRead();
        } else {
            // Clearing the read date also makes isVisible depend on the used flag alone.
            m_readDate = null;
        }
    }

    /**
     * True if used, or if a read date exists and lies before the FYI period date; a null read date
     * counts as not read.
     */
    public boolean isVisible() {
        return m_wasUsed || isReadAfterFyiStart();
    }

    public boolean isReIntroduced() {
        return m_reIntroducedDate != null;
    }

    public CalendarDate getIntroducedDate() {
        if (m_introducedDate == null) {
            m_introducedDate = new CustomDate(new CalendarDate());
        }

        if (!isReIntroduced() && isDueForReIntroduce()) {
            m_reIntroducedDate = new CustomDate(new CalendarDate());
            m_readDate = null;
        }

        return m_reIntroducedDate != null ? m_reIntroducedDate.getDate() : m_introducedDate.getDate();
    }
}
