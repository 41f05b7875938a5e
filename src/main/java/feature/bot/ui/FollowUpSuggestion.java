package feature.bot.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A follow-up suggested under a bot reply: the text the user can send next and the category it
 * is listed under, if any.
 */
public class FollowUpSuggestion {
    private final String text;
    private final String category;
    private final List<SuggestionButton> actions = new ArrayList<>();

    public FollowUpSuggestion(String text, String category) {
        this.text = text;
        this.category = category;
    }

    public String getText() {
        return text;
    }

    public String getCategory() {
        return category;
    }

    /** The buttons offered with the suggestion, in order. */
    public List<SuggestionButton> getActions() {
        return Collections.unmodifiableList(actions);
    }

    public void addAction(SuggestionButton action) {
        if (action != null) {
            actions.add(action);
        }
    }
}
