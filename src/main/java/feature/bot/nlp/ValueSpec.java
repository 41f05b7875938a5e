package feature.bot.nlp;

import feature.bot.ui.Contender;

import jutils.StringUtils;

/**
 * A value the user gave for a field, with what it counts (shares, an amount, a percentage) when
 * said; e.g. "5 percent".
 */
public class ValueSpec implements Contender {
    private final double value;
    private final BotParsingUtilities$SizeType type;

    public ValueSpec(double value, BotParsingUtilities$SizeType type) {
        this.value = value;
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    /** What the value counts; null when not said. */
    public BotParsingUtilities$SizeType getType() {
        return type;
    }

    public boolean isSet() {
        return StringUtils.isValid(value);
    }

    public boolean isPercent() {
        return type == BotParsingUtilities$SizeType.PERCENT;
    }

    @Override
    public String contenderString() {
        if (!isSet())
            return "";
        return type == null ? "" + value : value + " " + type.key();
    }
}
