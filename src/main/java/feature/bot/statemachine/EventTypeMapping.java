package feature.bot.statemachine;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

/**
 * The replies for the classic mobile client: tables only, the conversation cleared before each command.
 */
public class EventTypeMapping extends CallbackTrigger {

    public EventTypeMapping(SummaryModel manager, BotMessageContext base) {
        super(manager, base, IBotViewEngineCapabilities$Channel.MOBILE_CLASSIC, TABLES, true);
    }
}
