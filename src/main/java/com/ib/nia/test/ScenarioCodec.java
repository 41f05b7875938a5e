/*
 * Turns a scenario into one line of text and back. encode walks the scenario's underlyings in
 * their set order, writing each one's price and then each of its expiries with volatility and
 * forward change; decode splits such text into groups and fills a private Scenario whose maps are
 * keyed so that its getters return the values read. The id goes through hex and unhex and each
 * change through scalar and parseScalar, so splitting on ";" and "," alone recovers every field.
 */
package com.ib.nia.test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

/**
 * Writes a scenario as text and reads it back, for saving scenario services. The text is made of
 * groups separated by ";" with fields separated by ",": the head "S,id,model date,flag", then one
 * "U,conid,price" per underlying and one "E,conid,expiry,volatility,forward" per expiry. The id
 * is written in hex, dates in milliseconds, changes as "MODE:value" or "-" for none, so the text
 * holds no "_", "<" or "=".
 */
public final class ScenarioCodec {

    private ScenarioCodec() {
    }

    public static String encode(CustomScenarioITF scenario) {
        StringBuilder sb = new StringBuilder();
        // The head comes first: an id of "A1" has the UTF-8 bytes 0x41 0x31 and is written "4131",
        // and a scenario with no model date and the flag set gives "S,4131,-,1".
        sb.append("S,").append(hex(scenario.getScenarioId())).append(',');
        sb.append(scenario.getModelDate() == null ? "-" : Long.toString(scenario.getModelDate().getTimeInMillis()));
        sb.append(',').append(scenario.adjustVolatilityBasedOnCurrentTermStructure() ? '1' : '0');
        for (ContractID conid : scenario.getUnderlyingConids()) {
            sb.append(";U,").append(conid).append(',').append(scalar(scenario.getUnderlyingPriceForConid(conid)));
            Set<Expiry> expiries = scenario.getOptionExpiries(conid);
            // An underlying whose expiry set is null gets its U group only, with no E groups.
            if (expiries == null) {
                continue;
            }
            for (Expiry expiry : expiries) {
                sb.append(";E,").append(conid).append(',').append(expiry.getTimeInMillis()).append(',')
                        .append(scalar(scenario.getOptionVolatilityForExpiry(conid, expiry))).append(',')
                        .append(scalar(scenario.getForwardPriceAdjustment(conid, expiry)));
            }
        }
        return sb.toString();
    }

    /**
     * The first group must be the four-field head, and every later group starts with its tag and
     * the conid; the result is a scenario or a ParseException, never null.
     */
    public static CustomScenarioITF decode(String text) throws ParseException {
        String[] groups = text.split(";");
        String[] head = groups[0].split(",");
        // Empty text splits into a single empty group, so it fails here as not a scenario.
        if (head.length != 4 || !"S".equals(head[0])) {
            throw new ParseException("not a scenario: " + text, 0);
        }
        // Runtime failures inside, such as a group with too few fields, a number that does not
        // parse or an unknown mode name, are rethrown as a ParseException at offset 0 with the
        // failure as its cause.
        try {
            Scenario scenario = new Scenario(unhex(head[1]),
                    "-".equals(head[2]) ? null : new Expiry(Long.parseLong(head[2])), "1".equals(head[3]));
            for (int i = 1; i < groups.length; i++) {
                String[] f = groups[i].split(",");
                ContractID conid = ContractID.valueOf(f[1]);
                if ("U".equals(f[0])) {
                    scenario.prices.put(conid, parseScalar(f[2]));
                    // Registering an empty expiry set keeps an underlying that has no E groups in
                    // getUnderlyingConids, which lists the keys of the expiry map.
                    scenario.expiries.computeIfAbsent(conid, k -> new LinkedHashSet<>());
                } else if ("E".equals(f[0])) {
                    Expiry expiry = new Expiry(Long.parseLong(f[2]));
                    // An E group may come before its U group; it still enters the underlying,
                    // whose price then reads as null.
                    scenario.expiries.computeIfAbsent(conid, k -> new LinkedHashSet<>()).add(expiry);
                    // Volatility and forward share the key of conid text, "@" and the expiry's
                    // milliseconds, the same string the getters build from an Expiry.
                    scenario.volatilities.put(conid + "@" + f[2], parseScalar(f[3]));
                    scenario.forwards.put(conid + "@" + f[2], parseScalar(f[4]));
                } else {
                    // The offset of this exception is the group's index, not a character position.
                    throw new ParseException("unknown group " + groups[i], i);
                }
            }
            return scenario;
        } catch (RuntimeException e) {
            ParseException pe = new ParseException("bad scenario: " + text, 0);
            pe.initCause(e);
            throw pe;
        }
    }

    private static String scalar(ScenarioScalar scalar) {
        if (scalar == null) {
            return "-";
        }
        Double value = scalar.getValue();
        // A scalar with a null value is written with 0.0, so it reads back with value 0 rather
        // than null; a shift of 2.5 is written as its mode, a colon and 2.5.
        return scalar.getMode() + ":" + (value == null ? 0.0 : value);
    }

    private static ScenarioScalar parseScalar(String text) {
        if ("-".equals(text)) {
            return null;
        }
        int colon = text.indexOf(':');
        // The text before the first colon must name a mode constant; anything else throws here and
        // decode reports it as a bad scenario.
        ScenarioScalar.Mode mode = ScenarioScalar.Mode.valueOf(text.substring(0, colon));
        double value = Double.parseDouble(text.substring(colon + 1));
        switch (mode) {
            case PERCENT:
                return ScenarioScalar.percent(value);
            case SHIFT:
                return ScenarioScalar.shift(value);
            case EXPLICIT:
                return ScenarioScalar.explicit(value);
            // Modes other than the three above read back as ScenarioScalar.NULL, dropping their
            // value.
            default:
                return ScenarioScalar.NULL;
        }
    }

    /**
     * Both a null id and "" are written "-", so both decode to "", never to null.
     */
    private static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : (text == null ? "" : text).getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.length() == 0 ? "-" : sb.toString();
    }

    private static String unhex(String text) {
        if ("-".equals(text)) {
            return "";
        }
        // Each two hex digits make one byte, so "4131" gives 0x41 and 0x31, which decode as UTF-8
        // to "A1".
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A scenario read from text. */
    private static final class Scenario implements CustomScenarioITF {
        private final String id;
        private final Expiry modelDate;
        private final boolean adjustVolatility;
        /**
         * Keyed by underlying, in the order decode read the U groups.
         */
        private final Map<ContractID, ScenarioScalar> prices = new LinkedHashMap<>();
        /**
         * Its key set is the underlying list, so decode enters every underlying it meets here,
         * from a U group or an E group.
         */
        private final Map<ContractID, Set<Expiry>> expiries = new LinkedHashMap<>();
        /**
         * Keyed by the conid text and the expiry's milliseconds joined with "@"; decode and the
         * getters build the same key.
         */
        private final Map<String, ScenarioScalar> volatilities = new HashMap<>();
        private final Map<String, ScenarioScalar> forwards = new HashMap<>();

        Scenario(String id, Expiry modelDate, boolean adjustVolatility) {
            this.id = id;
            this.modelDate = modelDate;
            this.adjustVolatility = adjustVolatility;
        }

        @Override
        public String getScenarioId() {
            return id;
        }

        @Override
        public Expiry getModelDate() {
            return modelDate;
        }

        @Override
        public Set<ContractID> getUnderlyingConids() {
            return Collections.unmodifiableSet(expiries.keySet());
        }

        @Override
        public ScenarioScalar getUnderlyingPriceForConid(ContractID underlying) {
            return prices.get(underlying);
        }

        @Override
        public Set<Expiry> getOptionExpiries(ContractID underlying) {
            Set<Expiry> set = expiries.get(underlying);
            // An unknown underlying gets an empty set rather than null.
            return set == null ? Collections.<Expiry>emptySet() : Collections.unmodifiableSet(set);
        }

        @Override
        public ScenarioScalar getOptionVolatilityForExpiry(ContractID underlying, Expiry expiry) {
            return volatilities.get(underlying + "@" + expiry.getTimeInMillis());
        }

        @Override
        public ScenarioScalar getForwardPriceAdjustment(ContractID underlying, Expiry expiry) {
            return forwards.get(underlying + "@" + expiry.getTimeInMillis());
        }

        @Override
        public boolean adjustVolatilityBasedOnCurrentTermStructure() {
            return adjustVolatility;
        }
    }
}
