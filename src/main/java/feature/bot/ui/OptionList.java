package feature.bot.ui;

import feature.bot.statemachine.Choice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The choices offered with a bot reply, in the order given, under an optional title. The list
 * starts disabled until the reply that owns it is ready to take an answer.
 */
public class OptionList {
    private final List<Choice> choices;
    private final String title;
    private boolean enabled;
    private String hint;

    public OptionList(Collection<? extends Choice> choices, String title) {
        this.choices = choices == null ? new ArrayList<>() : new ArrayList<>(choices);
        this.title = title;
    }

    public Choice[] getChoices() {
        return choices.toArray(new Choice[0]);
    }

    public String getTitle() {
        return title;
    }

    /** The hint shown with the choices; null for none. */
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /** The choices as the bot page draws them, in order. */
    public List<feature.bot.statemachine.BotInputOption> getOptions() {
        List<feature.bot.statemachine.BotInputOption> options = new ArrayList<>(choices.size());
        for (Choice choice : choices) {
            options.add(feature.bot.statemachine.BotInputOption.of(choice));
        }
        return options;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
