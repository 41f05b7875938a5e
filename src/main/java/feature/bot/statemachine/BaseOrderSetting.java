package feature.bot.statemachine;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

/**
 * The replies for the IB client: tables, images and buttons.
 */
public class BaseOrderSetting extends CallbackTrigger {

    public BaseOrderSetting(SummaryModel manager, BotMessageContext base) {
        super(manager, base, IBotViewEngineCapabilities$Channel.IB, TABLES | IMAGES | BUTTONS, false);
    }
}
