package feature.volatilitylab.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jfix.ContractInfoSimple;

import jutils.ArString;

/**
 * Which expiries a volatility view shows: all of them, the next few, or a chosen list.
 */
public class OptionExpiresSetting extends AbstractExpiriesSetting {

    /** How the shown expiries are picked. */
    public enum ExpiryType {
        /** Every available expiry. */
        ALL,
        /** The next count expiries. */
        NEXT_N_MONTH,
        /** The expiries the user chose. */
        CUSTOM
    }

    private static final int DEFAULT_COUNT = 3;

    private ExpiryType m_expiryType = ExpiryType.NEXT_N_MONTH;
    private int m_count = DEFAULT_COUNT;
    private ArString m_selected = new ArString();

    public ExpiryType getExpiryType() {
        return m_expiryType;
    }

    public void setExpiryType(ExpiryType type) {
        m_expiryType = type == null ? ExpiryType.NEXT_N_MONTH : type;
    }

    public int getCount() {
        return m_count;
    }

    public void setCount(int count) {
        m_count = Math.max(1, count);
    }

    /** The expiries chosen by the user. */
    public List<String> getSelectedOptions() {
        return m_selected == null ? new ArrayList<>() : new ArrayList<>(m_selected);
    }

    /** The expiries to choose from. */
    public List<String> getOptions() {
        return new ArrayList<>(getAvailableItems());
    }

    public void setSelectedOptions(List<String> selected) {
        m_selected = new ArString();
        if (selected != null) {
            m_selected.addAll(selected);
        }
    }

    /** The names of the series shown: the shown expiries. */
    public List<String> getNames() {
        return getShownExpiries();
    }

    /** The color of the series of the expiry. */
    public java.awt.Color getColorOf(String expiry) {
        return getColor(expiry);
    }

    /** The expiries shown under the current type. */
    public List<String> getShownExpiries() {
        List<String> available = getOptions();
        switch (m_expiryType) {
        case ALL:
            return available;
        case CUSTOM: {
            List<String> ret = new ArrayList<>(available);
            ret.retainAll(getSelectedOptions());
            return ret;
        }
        default:
            return new ArrayList<>(available.subList(0, Math.min(m_count, available.size())));
        }
    }

    /** Back to the next three expiries, none chosen. */
    public void setDefaults() {
        m_expiryType = ExpiryType.NEXT_N_MONTH;
        m_count = DEFAULT_COUNT;
        m_selected = new ArString();
        initItems();
    }

    /** Same as setDefaults(). */
    public void initDefaults() {
        setDefaults();
    }

    /** Takes a stored list of chosen expiries, separated by commas or semicolons. */
    public void setValue(String value) {
        m_selected = new ArString();
        if (value == null) {
            return;
        }
        for (String s : value.split("[,;]")) {
            String trimmed = s.trim();
            if (!trimmed.isEmpty()) {
                m_selected.add(trimmed);
            }
        }
        if (!m_selected.isEmpty()) {
            m_expiryType = ExpiryType.CUSTOM;
        }
    }

    /** Reloads the expiry lists from the contract's details. */
    public void applyContract(ContractInfoSimple contract) {
        load(contract);
    }

    /** Takes the type, count, chosen expiries and lists of the other setting. */
    public void copyFrom(OptionExpiresSetting other) {
        if (other == null) {
            return;
        }
        m_expiryType = other.m_expiryType;
        m_count = other.m_count;
        setSelectedOptions(other.getSelectedOptions());
        updateFrom(other);
    }

    /** Copies the other setting and tells whether anything changed. */
    public boolean updateFrom(OptionExpiresSetting other) {
        if (other == null) {
            return false;
        }
        boolean changed = m_expiryType != other.m_expiryType || m_count != other.m_count
                || !Objects.equals(getSelectedOptions(), other.getSelectedOptions());
        m_expiryType = other.m_expiryType;
        m_count = other.m_count;
        setSelectedOptions(other.getSelectedOptions());
        return updateFrom((AbstractExpiriesSetting) other) || changed;
    }
}
