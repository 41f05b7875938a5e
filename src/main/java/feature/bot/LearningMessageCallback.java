/*
 * Callback for a learning-message request. On success it logs the response like the other hotkey
 * callbacks, then pairs it with the NLP request item in a BotRequest. That request is wrapped in a
 * SurveyResponse and sent to the sink as feedback. On failure, only the error message is appended
 * to the error output.
 */
package feature.bot;

import feature.bot.nlp.BotFeedback$Originator;
import feature.bot.nlp.NlpRequestItem;
import feature.bot.nlp.SurveyResponse;

import feature.fyi.lib.StringUtils;

import jutils.async.Callback;

class LearningMessageCallback implements Callback<org.json.h> {
    final NlpRequestItem holder;
    final ResponseSink listener;
    final SendLearningMessageHotkeyAction action;

    LearningMessageCallback(SendLearningMessageHotkeyAction action, NlpRequestItem holder, ResponseSink listener)
    {
        this.action = action;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onSuccess(org.json.h response)
    {
        final String text = StringUtils.toLogText(response.toString());
        SendLearningMessageHotkeyAction.responseOutput(action).append(action.getCommandName() + " NLP response: " + text);
        SendLearningMessageHotkeyAction.log().error(action.getCommandName() + " NLP response: " + text);

        BotRequest request = new BotRequest(holder, response);

        SurveyResponse surveyResponse = new SurveyResponse(false, true, request);
        // The originator is set before sendFeedback, so the feedback is sent with the UNKNOWN
        // originator and its label already set.
        surveyResponse.setOriginator(BotFeedback$Originator.UNKNOWN, "Simulation Manager");

        listener.sendFeedback(surveyResponse);
    }

    @Override
    public void onFailure(Throwable error) {
        SendLearningMessageHotkeyAction.errorOutput(action).append(error.getMessage());
    }
}
