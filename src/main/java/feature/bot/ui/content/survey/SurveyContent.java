package feature.bot.ui.content.survey;

import feature.bot.statemachine.commands.BotCoilType;
import feature.bot.statemachine.commands.Survey;
import feature.bot.statemachine.commands.SurveyAnswer;
import feature.bot.ui.ContentSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The survey shown after a kind of account notice: its question, and its answers as the text.
 */
public class SurveyContent implements ContentSource {
    private final BotCoilType type;
    private final Survey survey;

    public SurveyContent(BotCoilType type, Survey survey) {
        this.type = type;
        this.survey = survey;
    }

    public BotCoilType getType() {
        return type;
    }

    public Survey getSurvey() {
        return survey;
    }

    @Override
    public String getTitle() {
        return survey.getQuestion();
    }

    /** The answers, separated by " / ". */
    @Override
    public String getText() {
        List<String> texts = new ArrayList<>();
        for (SurveyAnswer answer : survey.getAnswers()) {
            texts.add(answer.getText());
        }
        return String.join(" / ", texts);
    }
}
