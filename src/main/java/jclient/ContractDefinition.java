package jclient;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * What the contract details tell about a contract beyond its identity: the notes shown beside its
 * name, the code of its description, where that information came from, its maturity, and further
 * attributes by tag.
 */
public class ContractDefinition {

    /** How a contract matures; each kind names its maturity date in its own words. */
    public enum MaturityType {
        FIXED(Tags.MATURITY),
        CALLABLE(new Tag("Callable_Maturity")),
        PERPETUAL(new Tag("Perpetual_Maturity")),
        EXTENDIBLE(new Tag("Extendible_Maturity"));

        private final Tag tag;

        MaturityType(Tag tag) {
            this.tag = tag;
        }

        public Tag tag() {
            return tag;
        }

        /** The kind's name and, where there is one, the maturity date as seen in the time zone. */
        public String tagToDisplay(LocalDate date, TimeZone timeZone) {
            StringBuilder text = new StringBuilder(tag.text());
            if (date != null && this != PERPETUAL) {
                text.append(": ").append(date.format(DateTimeFormatter.ISO_LOCAL_DATE));
                if (timeZone != null) {
                    text.append(" (").append(timeZone.getDisplayName(false, TimeZone.SHORT)).append(')');
                }
            }
            return text.toString();
        }
    }

    private volatile String notes;
    private volatile String descriptionCode;
    private volatile String source;
    private volatile MaturityType maturityType;
    private volatile LocalDate maturityDate;
    private volatile TimeZone timeZone;
    private final Map<String, String> attributes = new ConcurrentHashMap<>();

    public String notes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean hasDescriptionCode() {
        return descriptionCode != null && !descriptionCode.isEmpty();
    }

    public String descriptionCode() {
        return descriptionCode;
    }

    public void setDescriptionCode(String code) {
        this.descriptionCode = code;
    }

    /** Where the definition came from, e.g. the exchange or a data vendor; null when unknown. */
    public String source() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public MaturityType maturityType() {
        return maturityType;
    }

    public void setMaturityType(MaturityType type) {
        this.maturityType = type;
    }

    /** Whether the details give a maturity date, with or without its kind. */
    public boolean hasMaturity() {
        return maturityDate != null;
    }

    public LocalDate maturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(LocalDate date) {
        this.maturityDate = date;
    }

    /** The time zone of the contract's exchange, in which its dates are read. */
    public TimeZone timeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone zone) {
        this.timeZone = zone;
    }

    /** The value the details give for the tag, or null. */
    public String attribute(Tag tag) {
        return tag == null ? null : attributes.get(tag.getId());
    }

    public void setAttribute(Tag tag, String value) {
        if (value == null) {
            attributes.remove(tag.getId());
        } else {
            attributes.put(tag.getId(), value);
        }
    }
}
