package feature.bot.statemachine.commands;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The survey the bot asks after showing an account notice: whether the notice helped, answered
 * with "Yes" or "No". Every kind of notice has one.
 */
public class Survey {
    private static final Map<BotCoilType, Survey> SURVEYS = new EnumMap<>(BotCoilType.class);

    static {
        for (BotCoilType type : BotCoilType.values()) {
            SURVEYS.put(type, new Survey(type, "Was this information helpful?",
                    Arrays.asList(new SurveyAnswer("yes", "Yes", true), new SurveyAnswer("no", "No", false))));
        }
    }

    private final BotCoilType type;
    private final String question;
    private final List<SurveyAnswer> answers;

    public Survey(BotCoilType type, String question, List<SurveyAnswer> answers) {
        this.type = type;
        this.question = question;
        this.answers = Collections.unmodifiableList(answers);
    }

    /** The survey of the notice kind; null for none. */
    public static Survey forType(BotCoilType type) {
        return type != null ? SURVEYS.get(type) : null;
    }

    public BotCoilType getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public List<SurveyAnswer> getAnswers() {
        return answers;
    }

    /** The answer with the text (in any case); null when none has it. */
    public SurveyAnswer findByText(String text) {
        for (SurveyAnswer answer : answers) {
            if (answer.getText().equalsIgnoreCase(text != null ? text.trim() : null)) {
                return answer;
            }
        }
        return null;
    }
}
