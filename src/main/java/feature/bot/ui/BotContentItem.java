package feature.bot.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

/**
 * The content a bot view shows as a card: a title, a primary and a secondary text, the contracts
 * it is about, and for a card picked from a list the intent it stands for and its detail. Extra
 * values and ready-made sections go into the reply's JSON as they are.
 */
public class BotContentItem {
    private String title;
    private String text;
    private String primaryText;
    private String secondaryText;
    private String intent;
    private String detail;
    private final List<Contract2> contracts = new ArrayList<>();
    private final Map<String, Object> auxValues = new LinkedHashMap<>();
    private final Map<String, Object> sections = new LinkedHashMap<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The card's text; the primary text when no own text was set, never null. */
    public String getText() {
        if (text != null) {
            return text;
        }
        return primaryText != null ? primaryText : "";
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /** The intent picking the card selects; null when it stands for none. */
    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean hasContracts() {
        return !contracts.isEmpty();
    }

    public List<Contract2> getContracts() {
        return Collections.unmodifiableList(contracts);
    }

    public void addContract(Contract2 contract) {
        if (contract != null) {
            contracts.add(contract);
        }
    }

    /** The extra values of the reply ("aux"); a copy. */
    public Map<String, Object> getAuxValues() {
        return new LinkedHashMap<>(auxValues);
    }

    public void putAuxValue(String key, Object value) {
        auxValues.put(key, value);
    }

    /** The sections of the reply by key, applied over the title and texts; a copy. */
    public Map<String, Object> getSections() {
        return new LinkedHashMap<>(sections);
    }

    public void putSection(String key, Object value) {
        sections.put(key, value);
    }
}
