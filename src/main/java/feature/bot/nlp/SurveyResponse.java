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

    @Override
    public String toString() {
        return "feedback helpful=" + helpful + " learning=" + learning
                + (request != null && request.getItem() != null ? " on '" + request.getItem().getText() + "'" : "");
    }
}
