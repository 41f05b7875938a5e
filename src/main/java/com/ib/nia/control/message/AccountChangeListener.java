/*
 * Collects one run's changes for a set of subscribers, turns them into a text payload, and reads
 * that text back. The adders fill lists and insertion-ordered maps. payload writes one URL-encoded
 * tagged entry per item, in a fixed order of tags. parse reads the entries back by tag into a
 * fresh collection through the same adders. Several maps accept null values, which are written
 * with an empty or missing field so that a removal travels as well. The subscribers themselves do
 * not travel, only their ids.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.DividendSchedule;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.histdb.VolCurveKeyCodec;
import com.ib.nia.model.data.CachedContractData;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.model.data.OffsetDecorator;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.service.Subscriber;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The navigation data of the model collected for its subscribers in one run: the hierarchy, the
 * interest rates and dividends with their channels, the contract data and links, and the channels
 * and modes of curves and contracts. A collection starts empty; only what was added is sent.
 * <p>
 * The payload is a list of URL-encoded entries joined by "&amp;", each "tag=field|field...".
 */
public class AccountChangeListener extends QueueMessage {

    /**
     * Filled side by side with subscriberIds by the public constructors; parse fills only the ids,
     * so a parsed collection has ids but no subscribers.
     */
    private final List<Subscriber> subscribers = new ArrayList<>();
    private final List<Long> subscriberIds = new ArrayList<>();

    private String hierarchyXml;
    private ContractID currentContract;
    private Boolean dividendFlag;
    /**
     * Set only by endVolChannelModes and never cleared; it is written as a bare END entry right
     * after the curve mode entries.
     */
    private boolean volChannelModesComplete;
    private final List<Pair2<InterestRateValue, Channel>> rateValues = new ArrayList<>();
    /**
     * The maps are LinkedHashMaps, so each tag's entries come out in first-insertion order. Adding
     * a key again replaces its value but keeps its place.
     */
    private final Map<Currency, Channel> currencyChannels = new LinkedHashMap<>();
    private final List<Pair2<DividendSchedule, Channel>> dividendSchedules = new ArrayList<>();
    private final Map<ContractID, Channel> dividendChannels = new LinkedHashMap<>();
    private final Map<ContractID, CachedContractData> contractData = new LinkedHashMap<>();
    private final Map<ContractID, List<FutureContract>> futureContracts = new LinkedHashMap<>();
    private final Map<ContractID, ContractID> linkedContracts = new LinkedHashMap<>();
    private final Map<ContractID, InterestRate> interestRates = new LinkedHashMap<>();
    private final Map<VolCurveKey, ChannelMode> volCurveChannelModes = new LinkedHashMap<>();
    private final Map<ContractID, ChannelMode> contractChannelModes = new LinkedHashMap<>();
    private final Map<ContractID, Channel> contractChannelKeys = new LinkedHashMap<>();
    private final Map<ContractID, Channel.Mode> contractModes = new LinkedHashMap<>();

    /** A collection for the subscribers given. */
    public AccountChangeListener(long sequenceNo, RefStoreListener source, Collection<? extends Subscriber> subscribers) {
        super(sequenceNo, source);
        // Each subscriber's id is read once here and kept, so the ids written later are those the
        // subscribers had at construction.
        for (Subscriber s : subscribers) {
            this.subscribers.add(s);
            this.subscriberIds.add(s.getId());
        }
    }

    /** A collection for one subscriber, e.g. a new one that gets the full state. */
    public AccountChangeListener(long sequenceNo, RefStoreListener source, Subscriber subscriber) {
        this(sequenceNo, source, Collections.singletonList(subscriber));
    }

    /**
     * Used only by parse, which starts from an empty collection and adds the ids itself.
     */
    private AccountChangeListener(long sequenceNo, RefStoreListener source) {
        super(sequenceNo, source);
    }

    /** The subscribers the collection is for; empty for a collection read from text. */
    public List<Subscriber> getSubscribers() {
        return Collections.unmodifiableList(subscribers);
    }

    public List<Long> getSubscriberIds() {
        return Collections.unmodifiableList(subscriberIds);
    }

    public void setHierarchyXml(String hierarchyXml) {
        this.hierarchyXml = hierarchyXml;
    }

    public String getHierarchyXml() {
        return hierarchyXml;
    }

    /** A rate curve of a channel; a null curve is skipped. */
    public void addRateValue(InterestRateValue rate, Channel channel) {
        // The curve is skipped rather than stored because payload reads its currency and points
        // without a null check.
        if (rate != null) {
            rateValues.add(new Pair2<>(rate, channel));
        }
    }

    public List<Pair2<InterestRateValue, Channel>> getRateValues() {
        return Collections.unmodifiableList(rateValues);
    }

    public void addCurrencyChannel(Currency currency, Channel channel) {
        currencyChannels.put(currency, channel);
    }

    public Map<Currency, Channel> getCurrencyChannels() {
        return Collections.unmodifiableMap(currencyChannels);
    }

    /** A dividend schedule of a channel; a null schedule is skipped. */
    public void addDividendSchedule(DividendSchedule schedule, Channel channel) {
        // The schedule is skipped for the same reason: payload reads its start time and dividends
        // directly.
        if (schedule != null) {
            dividendSchedules.add(new Pair2<>(schedule, channel));
        }
    }

    public List<Pair2<DividendSchedule, Channel>> getDividendSchedules() {
        return Collections.unmodifiableList(dividendSchedules);
    }

    public void addDividendChannel(ContractID contractId, Channel channel) {
        dividendChannels.put(contractId, channel);
    }

    public Map<ContractID, Channel> getDividendChannels() {
        return Collections.unmodifiableMap(dividendChannels);
    }

    /** The dividend flag; null means it did not change. */
    public void setDividendFlag(Boolean dividendFlag) {
        this.dividendFlag = dividendFlag;
    }

    public Boolean getDividendFlag() {
        return dividendFlag;
    }

    /** The cached data of a contract; null means the contract has none any more. */
    public void addContractData(ContractID contractId, CachedContractData data) {
        contractData.put(contractId, data);
    }

    public Map<ContractID, CachedContractData> getContractData() {
        return Collections.unmodifiableMap(contractData);
    }

    public void addFutureContracts(ContractID underlying, List<FutureContract> futures) {
        // The list is copied so that later changes by the caller are not sent. A null list is
        // stored as empty and written as a bare "FC=id", which parse reads back as an empty list.
        futureContracts.put(underlying, futures == null ? Collections.<FutureContract>emptyList() : new ArrayList<>(futures));
    }

    public Map<ContractID, List<FutureContract>> getFutureContracts() {
        return Collections.unmodifiableMap(futureContracts);
    }

    /** The contract the id is linked to; null means the link was dropped. */
    public void addLinkedContract(ContractID contractId, ContractID linked) {
        linkedContracts.put(contractId, linked);
    }

    public Map<ContractID, ContractID> getLinkedContracts() {
        return Collections.unmodifiableMap(linkedContracts);
    }

    public void setCurrentContract(ContractID currentContract) {
        this.currentContract = currentContract;
    }

    public ContractID getCurrentContract() {
        return currentContract;
    }

    /** Marks the curve channel modes as complete: curves not listed have the default mode. */
    public void endVolChannelModes() {
        volChannelModesComplete = true;
    }

    public boolean isVolChannelModesComplete() {
        return volChannelModesComplete;
    }

    /** The interest of a contract; null means it has none any more. */
    public void addInterestRate(ContractID contractId, InterestRate rate) {
        interestRates.put(contractId, rate);
    }

    public Map<ContractID, InterestRate> getInterestRates() {
        return Collections.unmodifiableMap(interestRates);
    }

    public void addVolCurveChannelMode(VolCurveKey key, ChannelMode mode) {
        volCurveChannelModes.put(key, mode);
    }

    public Map<VolCurveKey, ChannelMode> getVolCurveChannelModes() {
        return Collections.unmodifiableMap(volCurveChannelModes);
    }

    public void addContractChannelMode(ContractID contractId, ChannelMode mode) {
        contractChannelModes.put(contractId, mode);
    }

    public Map<ContractID, ChannelMode> getContractChannelModes() {
        return Collections.unmodifiableMap(contractChannelModes);
    }

    public void addContractChannelKey(ContractID contractId, Channel channel) {
        contractChannelKeys.put(contractId, channel);
    }

    public Map<ContractID, Channel> getContractChannelKeys() {
        return Collections.unmodifiableMap(contractChannelKeys);
    }

    public void addContractMode(ContractID contractId, Channel.Mode mode) {
        contractModes.put(contractId, mode);
    }

    public Map<ContractID, Channel.Mode> getContractModes() {
        return Collections.unmodifiableMap(contractModes);
    }

    /** Whether the collection holds nothing to send. */
    public boolean isEmpty() {
        // The subscribers are not part of the check. A collection made for subscribers with
        // nothing added is therefore empty, and toString marks it so.
        return hierarchyXml == null && currentContract == null && !volChannelModesComplete
                && dividendFlag == null && rateValues.isEmpty() && currencyChannels.isEmpty()
                && dividendSchedules.isEmpty() && dividendChannels.isEmpty() && contractData.isEmpty()
                && futureContracts.isEmpty() && linkedContracts.isEmpty() && interestRates.isEmpty()
                && volCurveChannelModes.isEmpty() && contractChannelModes.isEmpty() && contractChannelKeys.isEmpty()
                && contractModes.isEmpty();
    }

    @Override
    public MsgName name() {
        return MsgName.AcctInf;
    }

    @Override
    public String payload() {
        // Entries are written in the fixed tag order S, H, CUR, DF, RV, CC, DS, DC, CD, FC, LC,
        // IR, VM, END, CM, CK, MD. parse handles each entry on its own, so the order does not
        // matter to it.
        List<String> entries = new ArrayList<>();
        for (Long id : subscriberIds) {
            entries.add(entry("S", id));
        }
        if (hierarchyXml != null) {
            entries.add(entry("H", hierarchyXml));
        }
        if (currentContract != null) {
            entries.add(entry("CUR", currentContract));
        }
        if (dividendFlag != null) {
            entries.add(entry("DF", dividendFlag));
        }
        for (Pair2<InterestRateValue, Channel> rv : rateValues) {
            StringBuilder points = new StringBuilder();
            // Points are joined as "millis:rate" with ';' between them. For example, rates 0.05 at
            // 1000 and 0.06 at 2000 give "1000:0.05;2000:0.06".
            for (Pair2<Expiry, Double> p : rv.getFirst().getPoints()) {
                if (points.length() > 0) {
                    points.append(';');
                }
                points.append(p.getFirst().getTimeInMillis()).append(':').append(p.getSecond());
            }
            // Fields are the currency code, the channel's text and the point list. An empty point
            // list leaves the third field empty but still present.
            entries.add(entry("RV", rv.getFirst().getCurrency().getCode(), rv.getSecond(), points));
        }
        currencyChannels.forEach((c, ch) -> entries.add(entry("CC", c.getCode(), ch)));
        for (Pair2<DividendSchedule, Channel> ds : dividendSchedules) {
            DividendSchedule schedule = ds.getFirst();
            // Only the channel, the start time and the serialized dividends travel. parse rebuilds
            // the schedule from these three alone.
            entries.add(entry("DS", ds.getSecond(), schedule.getFrom().getTimeInMillis(), schedule.getDividends().serialize()));
        }
        dividendChannels.forEach((id, ch) -> entries.add(entry("DC", id, ch)));
        contractData.forEach((id, d) -> {
            DataSnapshot a = d == null ? null : d.getAdjustment();
            // Data that is null, or that has no adjustment, is written as the bare id. parse reads
            // a bare id back as null data, so the two cases look the same to a reader.
            entries.add(a == null ? entry("CD", id) : entry("CD", id, a.getChangeType(), a.getValue()));
        });
        futureContracts.forEach((id, futures) -> {
            List<Object> fields = new ArrayList<>();
            fields.add(id);
            for (FutureContract f : futures) {
                fields.add(f.serialize());
            }
            entries.add(entry("FC", fields.toArray()));
        });
        // A dropped link is written as an empty field, e.g. "LC=123|". The -1 limit in parse keeps
        // that empty field, so it comes back as null.
        linkedContracts.forEach((id, linked) -> entries.add(entry("LC", id, linked == null ? "" : linked)));
        // A removed rate is written as an empty field, the same way as a dropped link, and parse
        // turns it back into null.
        interestRates.forEach((id, r) -> entries.add(entry("IR", id, r == null ? "" : r.encode())));
        VolCurveKeyCodec codec = VolCurveKeyCodec.getInstance();
        // Curve keys are written as the codec's text key, followed by the mode's channel and mode.
        volCurveChannelModes.forEach((k, m) -> entries.add(entry("VM", codec.toKey(k), m.channel(), m.mode())));
        if (volChannelModesComplete) {
            // END has no fields, so entry writes it without '='. parse then takes the whole entry
            // text as the tag.
            entries.add(entry("END"));
        }
        contractChannelModes.forEach((id, m) -> entries.add(entry("CM", id, m.channel(), m.mode())));
        contractChannelKeys.forEach((id, ch) -> entries.add(entry("CK", id, ch)));
        contractModes.forEach((id, m) -> entries.add(entry("MD", id, m)));
        // Each entry was URL-encoded as a whole, so its own '=' and '|' are escaped. The raw '&'
        // joining them is therefore the only unescaped separator.
        return String.join("&", entries);
    }

    /** Reads what payload wrote; the subscribers are known by id only. */
    public static AccountChangeListener parse(String payload, long sequenceNo, RefStoreListener source) {
        AccountChangeListener l = new AccountChangeListener(sequenceNo, source);
        // A null or empty payload gives an empty collection with no subscriber ids.
        if (payload == null || payload.isEmpty()) {
            return l;
        }
        VolCurveKeyCodec codec = VolCurveKeyCodec.getInstance();
        for (String encoded : payload.split("&")) {
            // Decoding restores the entry's '=' and '|', which are then used to split off the tag
            // and the fields.
            String text = decode(encoded);
            int eq = text.indexOf('=');
            String tag = eq < 0 ? text : text.substring(0, eq);
            // The -1 limit keeps trailing empty fields, which LC and IR use to mean null. Without
            // it, "LC=123|" would have one field and reading f[1] would fail.
            String[] f = eq < 0 ? new String[0] : text.substring(eq + 1).split("\\|", -1);
            switch (tag) {
                case "S": l.subscriberIds.add(Long.parseLong(f[0])); break;
                // The hierarchy is taken as all the text after the first '=' rather than from the
                // split fields, so any '|' inside the XML stays part of it.
                case "H": l.hierarchyXml = text.substring(eq + 1); break;
                case "CUR": l.currentContract = ContractID.valueOf(f[0]); break;
                case "DF": l.dividendFlag = Boolean.valueOf(f[0]); break;
                case "RV": {
                    InterestRateValue value = new InterestRateValue(new Currency(f[0]));
                    // For an empty point list the third field is "", which splits to one empty
                    // part. That part has no colon, so the colon > 0 check skips it and the curve
                    // is left without points.
                    for (String point : f[2].split(";")) {
                        int colon = point.indexOf(':');
                        if (colon > 0) {
                            value.addRate(new Expiry(Long.parseLong(point.substring(0, colon))),
                                    Double.parseDouble(point.substring(colon + 1)));
                        }
                    }
                    l.addRateValue(value, Channel.of(f[1]));
                    break;
                }
                case "CC": l.addCurrencyChannel(new Currency(f[0]), Channel.of(f[1])); break;
                // The schedule is rebuilt from the serialized dividends and the start time; the
                // channel is the first field.
                case "DS": l.addDividendSchedule(new DividendSchedule(DividendEntry.deserialize(f[2]), null,
                        new Expiry(Long.parseLong(f[1])), false), Channel.of(f[0])); break;
                case "DC": l.addDividendChannel(ContractID.valueOf(f[0]), Channel.of(f[1])); break;
                case "CD": {
                    ContractID id = ContractID.valueOf(f[0]);
                    // Fewer than three fields means the writer had no adjustment, so the contract
                    // gets null data.
                    l.addContractData(id, f.length < 3 ? null : new CachedContractData(id,
                            new DataSnapshot(OffsetDecorator.ChangeType.valueOf(f[1]), Double.parseDouble(f[2]))));
                    break;
                }
                case "FC": {
                    List<FutureContract> futures = new ArrayList<>();
                    // Fields from index 1 on are serialized contracts. Only those that parse back
                    // as futures are kept; any other contract is left out.
                    for (int i = 1; i < f.length; i++) {
                        Contract c = Contract.valueOf(f[i]);
                        if (c instanceof FutureContract) {
                            futures.add((FutureContract) c);
                        }
                    }
                    l.addFutureContracts(ContractID.valueOf(f[0]), futures);
                    break;
                }
                case "LC": l.addLinkedContract(ContractID.valueOf(f[0]), f[1].isEmpty() ? null : ContractID.valueOf(f[1])); break;
                case "IR": l.addInterestRate(ContractID.valueOf(f[0]), f[1].isEmpty() ? null : InterestRate.decode(f[1])); break;
                case "VM": {
                    VolCurveKey key = codec.fromKey(f[0]);
                    // A key the codec cannot read back is dropped rather than stored under null.
                    if (key != null) {
                        l.addVolCurveChannelMode(key, new ChannelMode(Channel.of(f[1]), Channel.Mode.valueOf(f[2])));
                    }
                    break;
                }
                case "END": l.endVolChannelModes(); break;
                case "CM": l.addContractChannelMode(ContractID.valueOf(f[0]),
                        new ChannelMode(Channel.of(f[1]), Channel.Mode.valueOf(f[2]))); break;
                case "CK": l.addContractChannelKey(ContractID.valueOf(f[0]), Channel.of(f[1])); break;
                case "MD": l.addContractMode(ContractID.valueOf(f[0]), Channel.Mode.valueOf(f[1])); break;
                // Unknown tags are skipped, so a reader ignores entries it does not know instead
                // of failing on them.
                default: break;
            }
        }
        return l;
    }

    private static String entry(String tag, Object... fields) {
        StringBuilder sb = new StringBuilder(tag);
        for (int i = 0; i < fields.length; i++) {
            // The first field is preceded by '=' and every later one by '|'. With no fields, the
            // tag is left alone, as END needs.
            sb.append(i == 0 ? '=' : '|').append(fields[i]);
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the wrapped exception is not
            // expected in practice.
            return URLEncoder.encode(sb.toString(), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Prints the subscriber ids and marks a collection that holds nothing to send.
        return super.toString() + " | " + subscriberIds + (isEmpty() ? " (empty)" : "");
    }
}
