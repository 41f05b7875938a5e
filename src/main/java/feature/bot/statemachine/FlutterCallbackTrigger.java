package feature.bot.statemachine;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

/**
 * The replies for the Flutter client: tables, images and buttons, the conversation kept.
 */
public class FlutterCallbackTrigger extends CallbackTrigger {

    public FlutterCallbackTrigger(SummaryModel manager, BotMessageContext base) {
        super(manager, base, IBotViewEngineCapabilities$Channel.FLUTTER, TABLES | IMAGES | BUTTONS, false);
    }
}
