package feature.bot.statemachine.commands;

import feature.algotrader.PriceOffset;
import feature.bot.nlp.InstrumentParser;
import feature.bot.nlp.PriceParser;
import feature.bot.nlp.QuantityParser;
import feature.bot.nlp.SideParser;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import talnozo.MarketRules;

/**
 * What the NLP service understood of a command: the query text, the parts it parsed (price,
 * quantity, instrument), the names of the order attributes the user mentioned, and the market
 * rule of the contract. Questions consult it to skip what the user already said.
 */
public class CommandInfo {
    private String query;
    private String target;
    private final Set<String> mentioned = new HashSet<>();
    private PriceParser priceParser;
    private QuantityParser quantityParser;
    private InstrumentParser instrumentParser;
    private SideParser priceSpec;
    private MarketRules rule;
    private boolean pending;
    private final AccDistSettings settings = new AccDistSettings();
    private Character side;
    private Boolean randomizeSize;
    private Boolean randomizeTime;
    private Boolean outsideRth;
    private Boolean allowedChoice;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /** The view target the command is meant for; null when any will do. */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /** True when the user named the attribute with this key in the request. */
    public boolean mentions(String key) {
        return mentioned.contains(key);
    }

    public void addMentions(Collection<String> keys) {
        mentioned.addAll(keys);
    }

    public PriceParser getPriceParser() {
        return priceParser;
    }

    public void setPriceParser(PriceParser priceParser) {
        this.priceParser = priceParser;
    }

    public QuantityParser getQuantityParser() {
        return quantityParser;
    }

    public void setQuantityParser(QuantityParser quantityParser) {
        this.quantityParser = quantityParser;
    }

    public InstrumentParser getInstrumentParser() {
        return instrumentParser;
    }

    public void setInstrumentParser(InstrumentParser instrumentParser) {
        this.instrumentParser = instrumentParser;
    }

    /** The price with its qualifier and offset, as parsed from the request. */
    public SideParser getPriceSpec() {
        return priceSpec;
    }

    public void setPriceSpec(SideParser priceSpec) {
        this.priceSpec = priceSpec;
    }

    public MarketRules getRule() {
        return rule;
    }

    public void setRule(MarketRules rule) {
        this.rule = rule;
    }

    /** True while the command waits for an answer from the server. */
    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public AccDistSettings getSettings() {
        return settings;
    }

    /** The FIX side code the user said ('1' buy, '2' sell); null when not said. */
    public Character getSide() {
        return side;
    }

    public void setSide(Character side) {
        this.side = side;
    }

    /** The answers the user already gave to the dialog's yes/no questions; null when not given. */
    public Boolean getRandomizeSize() {
        return randomizeSize;
    }

    public void setRandomizeSize(Boolean randomizeSize) {
        this.randomizeSize = randomizeSize;
    }

    public Boolean getRandomizeTime() {
        return randomizeTime;
    }

    public void setRandomizeTime(Boolean randomizeTime) {
        this.randomizeTime = randomizeTime;
    }

    public Boolean getOutsideRth() {
        return outsideRth;
    }

    public void setOutsideRth(Boolean outsideRth) {
        this.outsideRth = outsideRth;
    }

    /** Whether to wait for each fill before the next order; null when not said. */
    public Boolean getAllowedChoice() {
        return allowedChoice;
    }

    public void setAllowedChoice(Boolean allowedChoice) {
        this.allowedChoice = allowedChoice;
    }

    /** The accumulate/distribute switches the user asked for in the request. */
    public static class AccDistSettings {
        private boolean randomizeSize;
        private boolean randomizeTime;
        private PriceOffset priceOffset;

        /** The price offset the request asked for; null when it named none. */
        public PriceOffset getPriceOffset() {
            return priceOffset;
        }

        public void setPriceOffset(PriceOffset priceOffset) {
            this.priceOffset = priceOffset;
        }

        public boolean isRandomizeSize() {
            return randomizeSize;
        }

        public void setRandomizeSize(boolean randomizeSize) {
            this.randomizeSize = randomizeSize;
        }

        public boolean isRandomizeTime() {
            return randomizeTime;
        }

        public void setRandomizeTime(boolean randomizeTime) {
            this.randomizeTime = randomizeTime;
        }
    }
}
