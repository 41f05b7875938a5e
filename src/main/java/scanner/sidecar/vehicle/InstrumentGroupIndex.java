/*
 * Groups a baseline instrument list by instrument code and answers lookups on those groups. The
 * constructor fills a LinkedHashMap once, so the group keys keep the order in which codes first
 * appear; getInstruments, resolve and collectNames only read the map afterwards. When getFlags()
 * is null, getInstruments returns an empty list for an unknown code, so the loops in resolve and
 * collectNames can iterate over it directly.
 */
package scanner.sidecar.vehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jutils.ArString;
import jutils.StringUtils;

import scanner.Instrument;
import scanner.InstrumentList;
import scanner.ScannerListItem;

class InstrumentGroupIndex {
    /**
     * Maps each code to all instruments with that code, in list order; instruments that share a
     * code share one list.
     */
    private Map<String, List<Instrument>> instrumentsByCode = new LinkedHashMap();

    /**
     * Each item is cast to Instrument, so the list must hold only instruments. Example: items with
     * codes A, B, A give the keys [A, B], and A maps to the first and third instruments.
     */
    public InstrumentGroupIndex(InstrumentList baselineInstruments) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        for (ScannerListItem item : baselineInstruments) {
            Instrument instrument = (Instrument) item;
            String code = instrument.getCode();
            boolean known = this.instrumentsByCode.containsKey(code);
            if (flags != null) {
                break;
            }
            if (!known) {
                this.instrumentsByCode.put(code, new ArrayList());
            }
            this.instrumentsByCode.get(code).add(instrument);
        }
    }

    public List<Instrument> getInstruments(String code) {
        List<Instrument> result = this.instrumentsByCode.get(code);
        if (result == null) {
            if (SidecarScannerTemplate.getFlags() == null) {
                return Collections.emptyList();
            }
        }
        return result;
    }

    public Set<String> getKeys() {
        return this.instrumentsByCode.keySet();
    }

    /** The codes of the groups, in first-seen order. */
    public Set<String> getGroups() {
        return getKeys();
    }

    /** The location codes of the instruments of the given groups. */
    public ArString resolve(ArString codes) {
        ArString result = new ArString();
        if (codes == null) {
            return result;
        }
        // Location codes from all requested groups are merged in first-seen order, and empty
        // locations and repeats are skipped through the contains check on the result.
        for (String code : codes) {
            for (Instrument instrument : getInstruments(code)) {
                String location = instrument.getLocationCode();
                if (StringUtils.isNotEmpty(location) && !result.contains(location)) {
                    result.add(location);
                }
            }
        }
        return result;
    }

    /**
     * Appends the name of every instrument of each code, in order and with repeats kept, unlike
     * resolve; codes must not be null here, because only resolve checks for that.
     */
    public ArString collectNames(ArString codes) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        ArString result = new ArString();
        for (Iterator codeIterator = codes.iterator(); codeIterator.hasNext();) {
            String code = (String) codeIterator.next();
            Iterator instrumentIterator = getInstruments(code).iterator();
            if (flags != null) {
                if (!instrumentIterator.hasNext()) {
                    return result;
                }
                result.add(((Instrument) instrumentIterator.next()).getName());
                continue;
            }
            while (instrumentIterator.hasNext()) {
                Instrument instrument = (Instrument) instrumentIterator.next();
                result.add(instrument.getName());
            }
        }
        return result;
    }
}
