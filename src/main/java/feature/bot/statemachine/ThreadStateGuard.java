package feature.bot.statemachine;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

/**
 * The replies for the web and mobile front ends: tables, images and buttons.
 */
public class ThreadStateGuard extends CallbackTrigger {

    public ThreadStateGuard(SummaryModel manager, BotMessageContext base) {
        super(manager, base, IBotViewEngineCapabilities$Channel.WEB, TABLES | IMAGES | BUTTONS, false);
    }
}
