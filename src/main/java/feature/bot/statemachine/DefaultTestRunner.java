package feature.bot.statemachine;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

/**
 * The replies for the advisors' mobile client: tables and images, the conversation cleared before each command.
 */
public class DefaultTestRunner extends CallbackTrigger {

    public DefaultTestRunner(SummaryModel manager, BotMessageContext base) {
        super(manager, base, IBotViewEngineCapabilities$Channel.MOBILE_FA, TABLES | IMAGES, true);
    }
}
