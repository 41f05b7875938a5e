package scanner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jutils.StringUtils;

/**
 * The filter of a scan: key / value entries plus the encoders that turn each value into what is
 * sent with the scan request.
 */
public class AdvancedFilter extends Filter {
    private final Map<String, EncoderType> m_encoders = new LinkedHashMap<String, EncoderType>();
    private transient boolean m_validationSuppressed;
    private transient boolean m_noneSelected;

    public AdvancedFilter() {
    }

    /** Sets the value of the key; an empty value removes the entry. */
    public void set(String key, String value) {
        replace(key, value);
    }

    /** Sets the value of the key; returns true if the stored value changed. */
    public boolean setValue(String key, String value) {
        return replace(key, value);
    }

    /** Same as setValue; used by the bindings of the filter editors. */
    public boolean putValue(String key, String value) {
        return replace(key, value);
    }

    /** Adds an entry without checking for an existing one. */
    public void addFilter(String key, String value) {
        add(key, value);
    }

    public void removeValue(String key) {
        removeKey(key);
    }

    /** The entries; the live list. */
    public List<FilterData> getFilters() {
        return getData();
    }

    /** Same as getFilters. */
    /** The filter's entries, as the scan settings list them. */
    public List<FilterData> getFilterDataList() {
        return getFilterData();
    }

    public List<FilterData> getItems() {
        return getFilterData();
    }

    /** Sets a filter attribute, as read from a saved scanner definition. */
    public void setAttribute(String key, String value) {
        set(key, value);
    }

    public List<FilterData> getFilterData() {
        return getFilters();
    }

    public int getDataCount() {
        return size();
    }

    public String getParameter(String key) {
        return getValue(key);
    }

    public boolean setParameter(String key, String value) {
        return replace(key, value);
    }

    /** Sets the entry given as a parameter; null is ignored. */
    public boolean setParameter(FilterData parameter) {
        return parameter != null && replace(parameter.getKey(), parameter.getValue());
    }

    /** Registers the encoder used for the value of the key when the request is built. */
    public void setEncoder(String key, EncoderType encoder) {
        if (encoder == null) {
            m_encoders.remove(key);
        } else {
            m_encoders.put(key, encoder);
        }
    }

    public void setEncoderType(String key, EncoderType encoder) {
        setEncoder(key, encoder);
    }

    public EncoderType getEncoder(String key) {
        return m_encoders.get(key);
    }

    /** Records that the user deselected every choice of a multi-select field. */
    public void selectNone() {
        m_noneSelected = true;
    }

    public boolean isNoneSelected() {
        return m_noneSelected;
    }

    /** Whether nothing was set: no entries and no choice deselected. */
    public boolean isBlank() {
        return !m_noneSelected && getDataCount() == 0;
    }

    /** Whether the filter narrows the scan: it holds entries and was not set to select none. */
    public boolean isEnabled() {
        return !m_noneSelected && getDataCount() > 0;
    }

    public boolean isValidationSuppressed() {
        return m_validationSuppressed;
    }

    public void setValidationSuppressed(boolean suppressed) {
        m_validationSuppressed = suppressed;
    }

    /** Takes over the entries and encoders of the other filter; its values win. */
    public void merge(AdvancedFilter other) {
        if (other == null) {
            return;
        }
        for (FilterData data : other.getData()) {
            replace(data.getKey(), data.getValue());
        }
        m_encoders.putAll(other.m_encoders);
    }

    @Override
    public void clear() {
        super.clear();
        m_encoders.clear();
    }

    @Override
    public AdvancedFilter copy() {
        AdvancedFilter copy = new AdvancedFilter();
        for (FilterData data : getData()) {
            FilterData dup = new FilterData(data.getKey(), data.getValue());
            dup.setMinTwsBuild(data.getMinTwsBuild());
            dup.setMaxTwsBuild(data.getMaxTwsBuild());
            copy.getData().add(dup);
        }
        copy.m_encoders.putAll(m_encoders);
        copy.m_validationSuppressed = m_validationSuppressed;
        copy.m_noneSelected = m_noneSelected;
        return copy;
    }

    /** The entries with their values encoded, as sent to the server; empty results are left out. */
    public List<FilterData> getEncodedData() {
        List<FilterData> result = new ArrayList<FilterData>();
        for (FilterData data : getData()) {
            EncoderType encoder = m_encoders.get(data.getKey());
            String value = encoder == null ? data.getValue() : encoder.encode(data.getValue());
            if (StringUtils.isNotEmpty(value)) {
                result.add(new FilterData(data.getKey(), value));
            }
        }
        return result;
    }

    /** The filter as a request query: "key=value;key=value". */
    public String toQuery() {
        StringBuilder sb = new StringBuilder();
        for (FilterData data : getEncodedData()) {
            sb.append(data.getKey()).append('=').append(data.getValue()).append(';');
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return getData().hashCode();
    }
}
