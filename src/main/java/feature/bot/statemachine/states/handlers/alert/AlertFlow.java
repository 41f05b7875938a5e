package feature.bot.statemachine.states.handlers.alert;

import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jutils.StringUtils;

/**
 * The state of one alert-setting conversation: the draft being filled, the question asked last and
 * the answers the user typed. A typed answer goes into the draft field the question asks for.
 */
public class AlertFlow {
    public static final String TYPE = "alertType";
    public static final String TICKER = "alertTicker";
    public static final String EXCHANGE = "alertExchange";
    public static final String SEC_TYPE = "alertSecType";
    public static final String THRESHOLD = "alertThreshold";

    private final AlertDraft draft;
    private final Map<String, String> answers = new LinkedHashMap<>();
    private String currentQuestion;

    public AlertFlow() {
        this(new AlertDraft());
    }

    public AlertFlow(AlertDraft draft) {
        this.draft = draft;
    }

    public AlertDraft getDraft() {
        return draft;
    }

    /** Whether the draft names an underlying symbol, rather than ANY. */
    public boolean hasUnderlying() {
        String underlying = draft.getUnderlying();
        return StringUtils.isNotEmpty(underlying) && !"ANY".equals(underlying);
    }

    /** Marks the question of the given name as the one the next typed answer belongs to. */
    public void ask(String question) {
        this.currentQuestion = question;
    }

    public String getCurrentQuestion() {
        return currentQuestion;
    }

    /** The answer typed to the named question; null when none was typed. */
    public String getAnswer(String question) {
        return answers.get(question);
    }

    public Map<String, String> getAnswers() {
        return Collections.unmodifiableMap(answers);
    }

    /**
     * Takes the typed answer for the question asked last and puts it into the draft field that
     * question fills. An answer that doesn't fit the field is kept but leaves the draft as it was.
     */
    public void answer(String text) {
        if (currentQuestion == null || text == null) {
            return;
        }
        String value = text.trim();
        answers.put(currentQuestion, value);
        switch (currentQuestion) {
            case TYPE:
                for (BotAlertType type : BotAlertType.values()) {
                    if (type.displayName().equalsIgnoreCase(value)) {
                        draft.setType(type);
                        draft.setModified(true);
                    }
                }
                break;
            case TICKER:
                draft.setUnderlying(value.toUpperCase());
                draft.setModified(true);
                break;
            case EXCHANGE:
                draft.setExchange(value.toUpperCase());
                draft.setModified(true);
                break;
            case SEC_TYPE:
                draft.setSecTypes(Arrays.asList(value.toUpperCase()));
                draft.setModified(true);
                break;
            case THRESHOLD:
                try {
                    AlertThreshold threshold = new AlertThreshold();
                    threshold.setNumber(Double.parseDouble(value.replace(",", "").replace("%", "")));
                    draft.setThreshold(threshold);
                    draft.setModified(true);
                } catch (NumberFormatException e) {
                    // not a number: the threshold stays unset and the question is asked again
                }
                break;
            default:
                break;
        }
    }
}
