package feature.bot;

import feature.bot.nlp.NlpRequestItem;
import feature.bot.ui.DefaultTestRunner;

/**
 * Developer hotkey that teaches the language service: the typed text is sent as an NLP request
 * and the reply it gets is sent back as learning feedback on that request.
 */
public class SendLearningMessageHotkeyAction extends SendNLPRequestHotkeyAction {
    public SendLearningMessageHotkeyAction(String actionCommand) {
        super(actionCommand);
    }

    @Override
    public String getCommandName() {
        return "Learning";
    }

    /** Sends the text through a new sink that also takes the feedback on the reply. */
    @Override
    protected void run(String query) {
        NlpRequestItem item = new NlpRequestItem(query);
        ResponseSink sink = new ResponseSink();
        sink.setEngineSupplier(DefaultTestRunner::new);
        sink.handleNlpRequest(item, forJson(new LearningMessageCallback(this, item, sink)));
    }
}
