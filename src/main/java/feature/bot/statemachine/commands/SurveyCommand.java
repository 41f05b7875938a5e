/*
 * Runs a survey in the bot. When the controller is not awaiting input, it either shows the survey
 * question with one button per answer or, if an answer id is already set, thanks the user and
 * submits the matching answer once the reply completes. Each button carries a new SurveyCommand
 * whose context holds the same survey and that answer's id, which puts it on the thanks path.
 * While input is awaited, the SurveyHandler takes over the activity. buildContents separately maps
 * "survey:" filter entries to survey content.
 */
package feature.bot.statemachine.commands;

import feature.bot.BotMessage;
import feature.bot.BotUtils;
import feature.bot.nlp.BotIntent;
import feature.bot.nlp.SurveyResponse;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.ReplyAction;
import feature.bot.statemachine.states.handlers.survey.SurveyHandler;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.ContentSource;
import feature.bot.ui.OptionList;
import feature.bot.ui.Screen;
import feature.bot.ui.content.survey.SurveyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import jclient.ApplicationMode;
import jclient.Contract2;

import jutils.StringJoiner2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SurveyCommand extends BaseCommand
{
    private static final Logger LOG = LogManager.getLogger(SurveyCommand.class);

    @Override
    public CommandContext getContext()
    {
        return super.getContext();
    }

    @Override
    public boolean isRepeatable()
    {
        return false;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    public SurveyCommand()
    {
        super(new CommandContext());
        // Ties this command to the SURVEY intent.
        registerIntent(BotIntent.SURVEY);
    }

    @Override
    public ApplicationMode requiredMode()
    {
        return ApplicationMode.FINANCIAL_DATA;
    }

    @Override
    protected void handleInput(BotActivity activity)
    {
        // A new handler is built on every input. It either builds the response on the thanks path
        // or becomes the activity's handler.
        SurveyHandler handler = new SurveyHandler(this);

        if (!activity.getState().getController().isAwaitingInput())
        {
            // An answer id is set once the user picked one of the survey options
            if (!StringJoiner2.isEmpty(getContext().getAnswerId()))
                sendFeedbackThanks(handler, activity);
            else
                showSurveyOptions(handler, activity);
        }
        else
            activity.setHandler(handler);
    }

    private void sendFeedbackThanks(final SurveyHandler handler, BotActivity activity)
    {
        BotMessage reply = BotMessage.fromText("Thanks for your attention. I sent your feedback to Customer Support.");
        reply.getOptions().setEnabled(true);
        ReplyAction action = new ReplyAction(activity.getView()
                .addMessage(reply));

        // Answers are compared by id equality and the first match wins. If none matches, only an
        // error is logged and the thanks message is still sent without any submission.
        Optional<SurveyAnswer> first = getContext().getSurvey().getAnswers().stream()
                .filter(this::matchesAnswer)
                .findFirst();
        if(first.isPresent())
        {
            SurveyResponse response = handler.createResponse(activity, first.get());
            // Submission waits until the reply action completes and uses the context supplied at
            // that moment.
            action.onComplete((ctx) -> deliverAnswer(response, ctx));
        }
        else
            LOG.error("Answer not found by id " + getContext().getAnswerId());

        activity.execute(action);
    }

    private void showSurveyOptions(SurveyHandler handler, BotActivity activity)
    {
        Survey survey = getContext().getSurvey();
        BotMessage message = BotMessage.fromText(survey.getQuestion());
        message.getOptions().setEnabled(true);
        BotViewInput reply = activity.getView().addMessage(message);
        List<Choice> choices = new ArrayList<>();

        //Add variants as buttons
        for(SurveyAnswer answer : survey.getAnswers())
        {
            // One command per answer gives each button its own context: the same survey plus that
            // answer's id.
            SurveyCommand command = new SurveyCommand();
            CommandContext.setSurvey(command.getContext(), getContext().getSurvey());
            CommandContext.setAnswerId(command.getContext(), answer.getId());
            // The request is keyed only by the new command's id; its first two arguments are null.
            choices.add(new Choice(activity.getState().getController().createRequest(null, null, command.getCommandId()),
                    new ChoiceValue(answer.getText())));
        }

        reply.setOptions(new OptionList(choices, null));
        activity.show(reply);
    }

    @Override
    public Screen createScreen(BotMessageContext ctx, List<Contract2> negotiations)
    {
        return Screen.of(getContext().getTitle(), null, null, null);
    }

    public Map<String, ContentSource> buildContents(List<String> filter)
    {
        Map<String, ContentSource> sources = new HashMap<>();
        // A null filter yields an empty map rather than an error.
        if(filter == null) return sources;
        // Keeps only non-null entries that start with "survey:". isSurveyId checks for null before
        // testing the prefix.
        filter = filter.stream().filter(this::matchesSurveyFilter).collect(Collectors.toList());
        for (String item : filter)
        {
            // The whole entry, prefix included, is handed to parseEnum.
            BotCoilType type = BotUtils.parseEnum(item, BotCoilType.values());
            Survey survey = Survey.forType(type);
            // Skips types that have no survey, so the map can hold fewer entries than the filter.
            if(survey == null) continue;
            // Keyed by the original filter string, not the parsed type.
            sources.put(item, new SurveyContent(type, survey));
        }
        return sources;
    }

    private boolean isSurveyId(String s)
    {
        return s != null && s.startsWith("survey:");
    }

    private boolean matchesSurveyFilter(String value)
    {
        return isSurveyId(value);
    }

    private static void deliverAnswer(SurveyResponse answer, BotContext ctx)
    {
        ctx.getSession().submit(answer);
    }

    private boolean matchesAnswer(SurveyAnswer item)
    {
        // A null answer id in the context simply fails to match. A null id on the answer itself
        // would throw.
        return item.getId().equals(getContext().getAnswerId());
    }

    /**
     * Package-visible access to this class's logger.
     */
    static Logger getLogger()
    {
        return LOG;
    }
}
