package feature.bot.nlp;

import feature.bot.BotRequest;

/**
 * Feedback on a bot reply that goes back to the language service: whether the reply helped,
 * whether it is offered for learning, and the answered request it is about.
 */
public class SurveyResponse {
    private final boolean helpful;
    private final boolean learning;
    private final BotRequest request;
    private BotFeedback$Originator originator;
    private String originatorName;

    public SurveyResponse(boolean helpful, boolean learning, BotRequest request) {
        this.helpful = helpful;
        this.learning = learning;
        this.request = request;
    }

    public boolean isHelpful() {
        return helpful;
    }

    public boolean isLearning() {
        return learning;
    }

    public BotRequest getRequest() {
        return request;
    }

    /**
     * Records who gave the feedback, with a name for it (e.g. the tool that produced it).
     */
    public void setOriginator(BotFeedback$Originator originator, String originatorName) {
        this.originator = originator;
        this.originatorName = originatorName;
    }

    /** Who gave the feedback; null when not recorded. */
    public BotFeedback$Originator getOriginator() {
        return originator;
    }

    /** The name recorded with the originator; null when not recorded. */
    public String getOriginatorName() {
        return originatorName;
    }

    @Override
    public String toString() {
        return "feedback helpful=" + helpful + " learning=" + learning
                + (request != null && request.getItem() != null ? " on '" + request.getItem().getText() + "'" : "");
    }
}
