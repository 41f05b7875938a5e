package ia.termstruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import feature.volatilitylab.base.CustomDate;

import jclient.Contract2;

import belvalio.AbstractContent;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * Content of a window that charts the quotes of some contracts over a selection of dates.
 */
public abstract class DateSelectionContent<T extends DateSelectionContent<T>> extends AbstractContent {
    private static final long serialVersionUID = 1L;

    /** The dates a chart compares, in display order. */
    public static class DateSelection implements Serializable {
        private static final long serialVersionUID = 1L;

        private final List<CustomDate> m_dates = new ArrayList<>();

        public List<CustomDate> getDates() {
            return new ArrayList<>(m_dates);
        }

        /** Same as getDates. */
        public List<CustomDate> getSelected() {
            return getDates();
        }

        /** The first selected date of the past, null when only realtime dates are selected. */
        public CustomDate getHistoricalDate() {
            for (CustomDate date : m_dates) {
                if (TermStructureUtil.hasHistoricalDate(date)) {
                    return date;
                }
            }
            return null;
        }

        /** The dates as a saved day list. */
        public feature.volatilitylab.base.ArCustomDay getDay() {
            return new feature.volatilitylab.base.ArCustomDay(m_dates);
        }

        public void setDates(List<CustomDate> dates) {
            m_dates.clear();
            if (dates != null) {
                m_dates.addAll(dates);
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DateSelection && m_dates.equals(((DateSelection) o).m_dates);
        }

        @Override
        public int hashCode() {
            return m_dates.hashCode();
        }

        @Override
        public String toString() {
            return m_dates.toString();
        }
    }

    private ArQuoteElements m_quoteElements;
    private DateSelection m_dateSelection;
    private boolean m_default;
    private boolean m_deferred;
    private transient Object m_window;

    public ArQuoteElements getQuoteElements() {
        return m_quoteElements;
    }

    public void setQuoteElements(ArQuoteElements elements) {
        m_quoteElements = elements;
    }

    /** Charts the contract alone; an empty contract charts nothing. */
    public void setContract(Contract2 contract) {
        ArQuoteElements elements = new ArQuoteElements();
        if (!Contract2.isEmpty(contract)) {
            elements.add(QuoteElement.of(contract));
        }
        m_quoteElements = elements;
    }

    /** True when no contract is charted. */
    public boolean isEmpty() {
        return m_quoteElements == null || m_quoteElements.isEmpty();
    }

    public abstract Contract2 getContract();

    /** True when the content charts this contract. */
    public boolean matchesContract(Contract2 contract) {
        if (isEmpty()) {
            return Contract2.isEmpty(contract);
        }
        return !Contract2.isInvalid(contract) && m_quoteElements.contains(QuoteElement.of(contract));
    }

    public DateSelection getDateSelection() {
        if (m_dateSelection == null) {
            m_dateSelection = new DateSelection();
        }
        return m_dateSelection;
    }

    /** Takes the dates when they are valid; tells whether they were taken. */
    public boolean setDates(List<CustomDate> dates) {
        if (!validateDates(dates) || Objects.equals(dates, getDateSelection().getDates())) {
            return false;
        }
        getDateSelection().setDates(dates);
        return true;
    }

    /** Takes dates stored as yyyymmdd strings separated by semicolons. */
    public void setExpiryDates(String dateString) {
        List<CustomDate> dates = new ArrayList<>();
        if (dateString != null) {
            for (String s : dateString.split(";")) {
                if (!s.trim().isEmpty()) {
                    dates.add(new CustomDate(s.trim()));
                }
            }
        }
        setDates(dates);
    }

    protected boolean validateDates(List<CustomDate> dates) {
        return dates != null && !dates.contains(null);
    }

    /** Curves are joined with the forward price only where a subclass says so. */
    public boolean isConnectForwardPriceWithCurves() {
        return false;
    }

    /** True for the template content new windows copy from. */
    public boolean isDefault() {
        return m_default;
    }

    public void setDefault(boolean isDefault) {
        m_default = isDefault;
    }

    /** True while the content waits for its contract before it is shown. */
    public boolean isDeferred() {
        return m_deferred;
    }

    public void setDeferred(boolean deferred) {
        m_deferred = deferred;
    }

    /** The window the content is shown in. */
    public void attach(Object window) {
        m_window = window;
    }

    public Object getWindow() {
        return m_window;
    }

    /** Fills the unset parts with defaults after loading. */
    public void initialize() {
        if (m_dateSelection == null) {
            ArQuoteElements elements = m_quoteElements;
            setDefaults();
            if (elements != null) {
                m_quoteElements = elements;
            }
        }
    }

    /** No contract and today's date. */
    public void setDefaults() {
        m_quoteElements = new ArQuoteElements();
        List<CustomDate> dates = new ArrayList<>();
        dates.add(CustomDate.TODAY);
        getDateSelection().setDates(dates);
    }

    /** Takes the look of the other content: its font. */
    public void copyAppearance(T content) {
        if (content != null) {
            setFont(content.getFont());
        }
    }

    /** Takes the dates of the other content. */
    public void copySettings(T content) {
        if (content == null) {
            return;
        }
        copyAppearance(content);
        getDateSelection().setDates(content.getDateSelection().getDates());
    }
}
