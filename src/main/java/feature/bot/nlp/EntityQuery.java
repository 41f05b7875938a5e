package feature.bot.nlp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A query for the entities named in some phrases, e.g. the alternatives a speech recognizer heard,
 * which the language service matches to symbols and commands.
 */
public class EntityQuery {
    private final List<String> phrases;

    public EntityQuery(List<String> phrases) {
        this.phrases = phrases != null ? new ArrayList<>(phrases) : new ArrayList<>();
    }

    public List<String> getPhrases() {
        return Collections.unmodifiableList(phrases);
    }

    /**
     * Splits a typed query into its phrases at '|' or ',': "apple | apple inc" gives "apple" and
     * "apple inc". Blank phrases are dropped.
     */
    public static List<String> parseList(String query) {
        List<String> phrases = new ArrayList<>();
        if (query == null) {
            return phrases;
        }
        for (String part : query.split("[|,]")) {
            String phrase = part.trim();
            if (!phrase.isEmpty()) {
                phrases.add(phrase);
            }
        }
        return phrases;
    }

    @Override
    public String toString() {
        return String.join(" | ", phrases);
    }
}
