package feature.bot.statemachine;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

/**
 * The replies for the alternative web and mobile front end: tables and images, without buttons.
 */
public class JournalEditorListener extends CallbackTrigger {

    public JournalEditorListener(SummaryModel manager, BotMessageContext base) {
        super(manager, base, IBotViewEngineCapabilities$Channel.WEB, TABLES | IMAGES, false);
    }
}
