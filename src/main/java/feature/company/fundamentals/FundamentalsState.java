package feature.company.fundamentals;

import feature.company.fundamentals.types.BaseFundamentalsSection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fundamentals received for a company: the data of each section, and the report texts of each
 * source. Listeners hear of every change. EMPTY stands for nothing received; it takes no data.
 */
public class FundamentalsState {
    public static final FundamentalsState EMPTY = new FundamentalsState(null);

    private static final String FUNDAMENTALS = "fundamentals";
    private static final String REUTERS = "reuters";
    private static final String LEGACY = "legacy";

    private final String content;
    private final Map<BaseFundamentalsSection, Object> sections = new ConcurrentHashMap<>();
    private final Map<String, String> texts = new ConcurrentHashMap<>();
    private final Map<String, Object> data = new ConcurrentHashMap<>();
    private final List<FundamentalsStateListener> listeners = new CopyOnWriteArrayList<>();

    /** A state made from the text of the server's answer. */
    public FundamentalsState(String content) {
        this.content = content;
    }

    /** The text of the answer the state was made from; null for EMPTY. */
    public String getContent() {
        return content;
    }

    /** The data of the section; null when it has none. */
    public Object get(BaseFundamentalsSection section) {
        return section == null ? null : sections.get(section);
    }

    /** The parsed data of the insider holdings section; null when it has none. */
    public feature.company.fundamentals.data.insiderinst.InsiderHoldings getInsiderHoldings() {
        Object value = get(BaseFundamentalsSection.INSIDER_HOLDINGS);
        return value instanceof feature.company.fundamentals.data.insiderinst.InsiderHoldings
                ? (feature.company.fundamentals.data.insiderinst.InsiderHoldings) value : null;
    }

    public void put(BaseFundamentalsSection section, Object value) {
        if (this == EMPTY || section == null) {
            return;
        }
        if (value == null) {
            sections.remove(section);
        } else {
            sections.put(section, value);
        }
        fireChanged();
    }

    public void addListener(FundamentalsStateListener listener) {
        if (this != EMPTY && listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FundamentalsStateListener listener) {
        listeners.remove(listener);
    }

    public String getFundamentalsText() {
        return texts.get(FUNDAMENTALS);
    }

    public void setFundamentalsText(String text) {
        setText(FUNDAMENTALS, text);
    }

    public Object getFundamentalsData() {
        return data.get(FUNDAMENTALS);
    }

    public void setFundamentalsData(Object value) {
        setData(FUNDAMENTALS, value);
    }

    public String getReutersText() {
        return texts.get(REUTERS);
    }

    public void setReutersText(String text) {
        setText(REUTERS, text);
    }

    public Object getReutersData() {
        return data.get(REUTERS);
    }

    public void setReutersData(Object value) {
        setData(REUTERS, value);
    }

    public String getLegacyText() {
        return texts.get(LEGACY);
    }

    public void setLegacyText(String text) {
        setText(LEGACY, text);
    }

    private void setText(String source, String text) {
        if (this == EMPTY) {
            return;
        }
        if (text == null) {
            texts.remove(source);
        } else {
            texts.put(source, text);
        }
        fireChanged();
    }

    private void setData(String source, Object value) {
        if (this == EMPTY) {
            return;
        }
        if (value == null) {
            data.remove(source);
        } else {
            data.put(source, value);
        }
        fireChanged();
    }

    private void fireChanged() {
        for (FundamentalsStateListener listener : listeners) {
            listener.onStateChanged(this);
        }
    }
}
