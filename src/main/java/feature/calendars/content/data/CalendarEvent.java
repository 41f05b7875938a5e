/*
 * Holds one calendar entry built from an XML element and works out which displayed day it belongs
 * to. fromElement sends each known child element to its own parser and appends every BE child to
 * the binary data list. It reads the remaining plain children by upper-cased name into the
 * company, sponsor, link, id, flags and country. matchesDate picks one reference date from the
 * event, the actual and guidance lists, the economic headline or the binary data, and formatsMatch
 * compares it with a given date as formatted text. mergeFrom folds newer lists and binary data
 * from another entry into this one.
 */
package feature.calendars.content.data;

import feature.calendars.content.CalendarContent;
import feature.calendars.shared.lib.DateTimeType;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jclient.Contract2;

import jutils.StringUtils;

import org.jdom.Document;
import org.jdom.Element;

import twslaunch.jutils.TimeZoneUtils;

public class CalendarEvent implements CalendarContent {

    /**
     * Starts as CompanyInfo.EMPTY. Only fromElement replaces it, and only when at least one of C,
     * CN or CU is present.
     */
    private CompanyInfo company = CompanyInfo.EMPTY;
    private CompanyInfo sponsor = CompanyInfo.EMPTY;
    private Earnings earnings;
    private EventDetail event;
    private ContactInfo contact;
    private GuidanceList guidanceList;
    private String url;
    private String name;
    private String code;
    private String identifier;
    private EconomicHeadline economicHeadline;
    /**
     * This class only appends to the list, through fromElement and mergeFrom. getBinaryData hands
     * out this same list object.
     */
    private final List<FinancialDatum> binaryData = new ArrayList<>();
    private ActualList actualList;
    private Security security;

    private boolean standard;
    private boolean conference;
    private String countryName;

    @Override
    public Earnings getEarnings() { return this.earnings; }
    @Override
    public EventDetail getEvent() { return this.event; }
    @Override
    public CompanyInfo getCompany() { return this.company; }
    @Override
    public CompanyInfo getSponsor() { return this.sponsor; }
    @Override
    public ContactInfo getContact() { return this.contact; }
    @Override
    public String getUrl() { return this.url; }
    @Override
    public String getIdentifier() { return this.identifier; }
    @Override
    public GuidanceList getGuidanceList() { return this.guidanceList; }
    @Override
    public EconomicHeadline getEconomicHeadline() { return this.economicHeadline; }
    @Override
    public List<FinancialDatum> getBinaryData() { return this.binaryData; }
    @Override
    public ActualList getActualList() { return this.actualList; }
    @Override
    public Security getSecurity() { return this.security; }

    @Override
    public boolean isStandard() { return this.standard; }
    @Override
    public boolean isConference() { return this.conference; }
    @Override
    public String getCountryName() { return this.countryName; }

    @Override
    public boolean isComplete() {
        // loadFrom is the only method here that sets name and code, so this stays false until a
        // contract with both a symbol and an exchange has been loaded.
        return StringUtils.hasText(this.name) && StringUtils.hasText(this.code);
    }

    @Override
    public String getCompanyName() {
        // A loaded symbol takes precedence. Otherwise the name falls back to the parsed company's
        // suffix.
        if (StringUtils.hasValue(this.name)) {
            return this.name;
        }
        return this.company == null ? null : this.company.getSuffix();
    }

    @Override
    public String getCompanyCode() {
        // Uses the loaded exchange when present, otherwise the parsed company's code turned into
        // text.
        return StringUtils.hasValue(this.code) ? this.code : String.valueOf(this.company.getCode());
    }

    @Override
    public void loadFrom(Contract2 contract) {
        // Takes only the symbol and the exchange, which feed getCompanyName, getCompanyCode and
        // isComplete.
        this.name = contract.getSymbol();
        this.code = contract.getExchange();
    }

    /**
     * Chooses one reference date, and the first source that applies wins. An event with a timed
     * start uses that start. An untimed event prefers the later actual or guidance timestamp and
     * only then its own start. Without an event, the headline's timed date wins, then the newest
     * binary datum, then the headline's untimed date.
     */
    public boolean matchesDate(DateFormat format, Date actual, TimeZone guiTz) {
        if (this.event != null) {
            if (this.event.getStartDate().getType().hasTime()) {
                return matchesDateValue(format, this.event.getStartDate(), actual, guiTz);
            }
            // without a time of its own the event prefers the latest actual or guidance date
            final Date latest = findLatestActualDate();
            if (latest != null) {
                // A timestamp taken from the lists is treated as timed, so it is compared in guiTz
                // rather than in UTC.
                return formatsMatch(format, latest, true, actual, guiTz);
            }
            return matchesDateValue(format, this.event.getStartDate(), actual, guiTz);
        }

        // Here only the lists can date the entry. If both lists are missing or have no timestamp,
        // formatsMatch receives null and the answer is false.
        if (this.economicHeadline == null && this.binaryData.isEmpty()) {
            return formatsMatch(format, findLatestActualDate(), true, actual, guiTz);
        }

        if (this.economicHeadline != null && this.economicHeadline.getDateInfo() != null) {
            if (this.economicHeadline.getDateInfo().getType().hasTime()) {
                return formatsMatch(format, this.economicHeadline.getDateInfo().getDate(),
                        this.economicHeadline.getDateInfo().getType().hasTime(), actual, guiTz);
            }
            // An untimed headline date yields to the newest binary datum. For example, with data
            // stamped 500 and 900, the datum at 900 is compared, in guiTz.
            final Date maxBinaryDate = findMaxBinaryDate();
            if (maxBinaryDate != null) {
                return formatsMatch(format, maxBinaryDate, true, actual, guiTz);
            }
            return formatsMatch(format, this.economicHeadline.getDateInfo().getDate(),
                    this.economicHeadline.getDateInfo().getType().hasTime(), actual, guiTz);
        }
        // Reached when there is no headline or the headline has no date info. If no datum is
        // stamped above zero, the date is null and the result is false.
        return formatsMatch(format, findMaxBinaryDate(), true, actual, guiTz);
    }

    /**
     * Returns the later of the actual and guidance timestamps. If one list or its timestamp is
     * missing, it returns the other, and null if neither exists. For example, actual at 1000 and
     * guidance at 2000 gives the guidance timestamp, and a tie returns the actual one.
     */
    private Date findLatestActualDate() {
        if (this.actualList == null) {
            if (this.guidanceList == null) {
                return null;
            }
            return this.guidanceList.getTimeStamp();
        }
        if (this.guidanceList == null) {
            return this.actualList.getTimeStamp();
        }
        if (this.actualList.getTimeStamp() == null || this.guidanceList.getTimeStamp() == null) {
            return this.actualList.getTimeStamp() == null ? this.guidanceList.getTimeStamp() : this.actualList.getTimeStamp();
        }
        return this.actualList.getTimeStamp().getTime() < this.guidanceList.getTimeStamp().getTime() ?
                this.guidanceList.getTimeStamp() :
                this.actualList.getTimeStamp();
    }

    private Date findMaxBinaryDate() {
        // Stamps of zero or below never beat the starting value. An empty list, or one holding
        // only such stamps, therefore gives null rather than a date at the epoch.
        long result = 0;
        for (final FinancialDatum item : this.binaryData) {
            if (item.getTimestamp() > result) {
                result = item.getTimestamp();
            }
        }
        return result == 0 ? null : new Date(result);
    }

    public boolean matchesDateValue(DateFormat format, DateTimeValue value, Date actual, TimeZone guiTz) {
        // A DNS value carries no usable date, so it never matches.
        return value != null &&
                value.getType() != DateTimeType.DNS &&
                formatsMatch(format, value.getDate(), value.getType().hasTime(), actual, guiTz);
    }

    /**
     * The format's pattern decides how fine the comparison is; a date-only pattern, for example,
     * matches anything on the same day. The call changes the format's zone and leaves it on the
     * zone used for value.
     */
    public boolean formatsMatch(DateFormat format, Date value, boolean hasTime, Date actual, TimeZone guiTz) {
        if (value != null) {
            format.setTimeZone(guiTz);
            // actual must be formatted before the zone is switched, because the same format object
            // formats both values.
            final String formattedActual = format.format(actual);
            // dates without a time are compared in UTC
            format.setTimeZone(hasTime ? guiTz : TimeZoneUtils.UTC);
            return StringUtils.sameValue(format.format(value), formattedActual);
        }
        return false;
    }

    public boolean isEmpty() {
        // Company, sponsor, contact, url, identifier and the flags do not count. Only the data
        // parts, the event and the security decide whether the entry is empty.
        return (this.earnings == null || this.earnings.isEmpty()) &&
                (this.actualList == null || this.actualList.isEmpty()) &&
                (this.binaryData == null || this.binaryData.isEmpty()) &&
                (this.guidanceList == null || this.guidanceList.isEmpty()) &&
                this.economicHeadline == null &&
                this.event == null &&
                this.security == null;
    }

    public static CalendarEvent fromDocument(final Document document) {
        return new CalendarEvent();
    }

    public static CalendarEvent fromElement(final Element element) {
        final CalendarEvent result = new CalendarEvent();
        final Map<String, String> map = new HashMap<>();
        // Only element children are read, and other content nodes are skipped. A repeated known
        // child replaces the earlier one, except BE, where each occurrence is appended.
        for (final Object content : element.getContent()) {
            if (content instanceof Element) {
                final Element child = (Element)content;
                final String childName = child.getName();
                if (StringUtils.equalsIgnoreCase(childName, "EARNINGS")) {
                    result.earnings = Earnings.parse(child);
                } else if (StringUtils.equalsIgnoreCase(childName, "CONTACT")) {
                    result.contact = ContactInfo.fromElement(child);
                } else if (StringUtils.equalsIgnoreCase(childName, "GUIDANCELIST")) {
                    result.guidanceList = GuidanceList.parse(child);
                } else if (StringUtils.equalsIgnoreCase(childName, "ECONOMICHEADLINE")) {
                    result.economicHeadline = EconomicHeadline.parse(child);
                } else if (StringUtils.equalsIgnoreCase(childName, "BE")) {
                    result.binaryData.add(FinancialDatum.parse(child));
                } else if (StringUtils.equalsIgnoreCase(childName, "ACTUALLIST")) {
                    result.actualList = ActualList.parse(child);
                } else if (StringUtils.equalsIgnoreCase(childName, "SECURITY")) {
                    result.security = Security.parse(child);
                } else if (StringUtils.equalsIgnoreCase(childName, "EVENT")) {
                    result.event = EventDetail.parse(child);
                } else {
                    // Any other child is stored under its upper-cased name, so the lookups below
                    // match any case. A repeated name keeps the last text.
                    map.put(childName.toUpperCase(), child.getText());
                }
            }
        }

        // company and sponsor are both read from the plain C, CN and CU children
        final String code = map.get("C");
        final String name = map.get("CN");
        final String unit = map.get("CU");
        final String sponsorCode = map.get("C");
        final String sponsorName = map.get("CN");
        final String sponsorUnit = map.get("CU");
        // If none of the three keys is present, the field keeps CompanyInfo.EMPTY instead of
        // getting an object built from nulls.
        if (code != null || name != null || unit != null) {
            result.company = new CompanyInfo(code, name, unit);
        }
        if (sponsorCode != null || sponsorName != null || sponsorUnit != null) {
            result.sponsor = new CompanyInfo(sponsorCode, sponsorName, sponsorUnit);
        }

        result.url = map.get("IR_URL");
        result.identifier = map.get("ID");
        // True only when the text equals true, ignoring case. Any other text gives false.
        result.standard = StringUtils.equalsIgnoreCase(map.get("STANDARD"), String.valueOf(Boolean.TRUE));
        result.conference = StringUtils.equalsIgnoreCase(map.get("CONFERENCE"), String.valueOf(Boolean.TRUE));
        result.countryName = map.get("COUNTRY");

        return result;
    }

    /**
     * A list from other replaces ours only when it is non-empty and strictly newer. On equal
     * timestamps ours is kept. Ours without a timestamp is always replaced; other's without one
     * never replaces ours.
     */
    public void mergeFrom(CalendarContent other) {
        if (other.getActualList() != null && !other.getActualList().isEmpty()) {
            if (this.actualList == null || this.actualList.getTimeStamp() == null ||
                    (other.getActualList().getTimeStamp() != null &&
                    this.actualList.getTimeStamp().getTime() < other.getActualList().getTimeStamp().getTime())) {
                // The same list object is then held by both entries.
                this.actualList = other.getActualList();
            }
        }
        if (other.getGuidanceList() != null && !other.getGuidanceList().isEmpty()) {
            if (this.guidanceList == null || this.guidanceList.getTimeStamp() == null ||
                    (other.getGuidanceList().getTimeStamp() != null &&
                    this.guidanceList.getTimeStamp().getTime() < other.getGuidanceList().getTimeStamp().getTime())) {
                this.guidanceList = other.getGuidanceList();
            }
        }
        // The bar is read once, before the loop, so data added in the loop do not raise it. For
        // example, with ours at most 500 and other's at 600, 700, 500 and 400, both 600 and 700
        // are added, while 500 and 400 are dropped.
        long mostRecentBinaryDate = maxBinaryTime();

        // only binary data newer than what is already held is taken over
        for (final FinancialDatum datum : other.getBinaryData()) {
            if (datum.getTimestamp() > mostRecentBinaryDate) {
                this.binaryData.add(datum);
            }
        }
    }

    /**
     * Returns 0 for an empty list, so mergeFrom then takes every datum from other that is stamped
     * above 0.
     */
    private long maxBinaryTime() {
        long result = 0;
        for (FinancialDatum datum : this.binaryData) {
            result = Math.max(result, datum.getTimestamp());
        }
        return result;
    }

    @Override
    public String toString() {
        return "id=" + this.identifier + " standard=" + this.standard +
                " conference=" + this.conference + " countryName=" + this.countryName +
                " company=" + this.company + " sponsor=" + this.sponsor +
                " earnings=" + this.earnings + " event=" + this.event +
                " contact=" + this.contact + " guidanceList=" + this.guidanceList +
                " url=" + this.url + " economicHeadline=" + this.economicHeadline +
                " binaryData=" + this.binaryData + " actualList=" + this.actualList +
                " security=" + this.security;
    }
}
