package feature.bot.statemachine;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

/**
 * The replies for API clients: plain replies only.
 */
public class ApiCallbackTrigger extends CallbackTrigger {

    public ApiCallbackTrigger(SummaryModel manager, BotMessageContext base) {
        super(manager, base, IBotViewEngineCapabilities$Channel.IBAPI, 0, false);
    }
}
