package feature.bot.nlp;

import feature.bot.ui.Contender;

/**
 * One choice the user picked from those the bot offered: the kind of choice and the value picked,
 * e.g. "account" and "U123".
 */
public class PickedChoice implements Contender {
    private final String type;
    private final String value;

    public PickedChoice(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String contenderString() {
        return type == null ? String.valueOf(value) : type + " " + value;
    }

    @Override
    public String toString() {
        return contenderString();
    }
}
