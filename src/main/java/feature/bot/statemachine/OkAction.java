package feature.bot.statemachine;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

/**
 * The replies for the bot platform itself, which shows everything.
 */
public class OkAction extends CallbackTrigger {

    public OkAction(SummaryModel manager, BotMessageContext base) {
        super(manager, base, IBotViewEngineCapabilities$Channel.IBOT_PLATFORM, TABLES | IMAGES | BUTTONS, false);
    }
}
