package feature.bot.ui.content;

import feature.bot.ui.BotViewInput;
import feature.bot.ui.template.CellValueCalculator;
import feature.bot.ui.template.BotResponse;

/**
 * The answer to a frequently asked question: the question and the answer's body text.
 */
public class FaqContent extends BotViewInput {
    private final String question;
    private final String body;

    public FaqContent(String question, String body) {
        this.question = question;
        this.body = body;
    }

    public String getQuestion() {
        return question;
    }

    public String getBody() {
        return body;
    }

    @Override
    public BotResponse render(CellValueCalculator templates) {
        return templates.faqResponse(this);
    }
}
