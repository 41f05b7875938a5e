package feature.bot.nlp;

import feature.bot.BotException;
import feature.bot.ui.Contender;

import org.json.JSONObject;

/**
 * A field the user named, at the rank it was named in: a command can take up to four fields,
 * e.g. the value to watch first, then what it is compared with.
 */
public class FieldSpec implements Contender {
    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;
    public static final int TERTIARY = 3;
    public static final int QUATERNARY = 4;

    private final int rank;
    private final String name;

    public FieldSpec(int rank, String name) {
        this.rank = rank;
        this.name = name;
    }

    /** 1 for the primary field up to 4 for the quaternary one. */
    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    @Override
    public String contenderString() {
        return name == null ? "" : name;
    }

    /**
     * The field named in the value: its "field" entry for an object, else the text itself.
     */
    static FieldSpec parse(int rank, Object value) throws BotException {
        Object node = value instanceof JSONObject ? ((JSONObject) value).opt("field") : BotParsingUtilities.unwrapFirst(value);
        node = BotParsingUtilities.unwrapFirst(node);
        if (node == null || node == JSONObject.NULL || String.valueOf(node).trim().isEmpty()) {
            throw BotException.missingField("field");
        }
        return new FieldSpec(rank, String.valueOf(node).trim());
    }
}
