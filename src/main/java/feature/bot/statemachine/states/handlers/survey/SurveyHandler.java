package feature.bot.statemachine.states.handlers.survey;

import feature.bot.nlp.BotFeedback$Originator;
import feature.bot.nlp.SurveyResponse;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.commands.CommandContext;
import feature.bot.statemachine.commands.Survey;
import feature.bot.statemachine.commands.SurveyAnswer;
import feature.bot.statemachine.commands.SurveyCommand;
import feature.bot.statemachine.states.handlers.StateHandler;

/**
 * Takes the user's own words as the answer to a survey: words matching an answer's text pick it
 * and the survey command goes on to thank the user; other words ask the question again.
 */
public class SurveyHandler implements StateHandler {
    /** The name feedback from surveys is recorded under. */
    public static final String ORIGINATOR_NAME = "survey";

    private final SurveyCommand command;

    public SurveyHandler(SurveyCommand command) {
        this.command = command;
    }

    @Override
    public void handle(BotActivity activity) {
        Survey survey = command.getContext().getSurvey();
        SurveyAnswer answer = survey != null ? survey.findByText(activity.getContext().getQuery()) : null;
        if (answer == null) {
            activity.retry();
            return;
        }
        CommandContext.setAnswerId(command.getContext(), answer.getId());
        activity.setHandler(null);
        // the question is answered
        activity.finish();
        command.run(activity);
    }

    /** The feedback of the answer: whether the bot helped, recorded as coming from the survey. */
    public SurveyResponse createResponse(BotActivity activity, SurveyAnswer answer) {
        SurveyResponse response = new SurveyResponse(answer.isHelpful(), false, null);
        Survey survey = command.getContext().getSurvey();
        response.setOriginator(BotFeedback$Originator.UNKNOWN,
                survey != null && survey.getType() != null ? ORIGINATOR_NAME + ":" + survey.getType().key() : ORIGINATOR_NAME);
        return response;
    }
}
