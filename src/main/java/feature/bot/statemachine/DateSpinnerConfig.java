package feature.bot.statemachine;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

/**
 * The replies for the easy-play client: tables only, the conversation cleared before each command.
 */
public class DateSpinnerConfig extends CallbackTrigger {

    public DateSpinnerConfig(SummaryModel manager, BotMessageContext base) {
        super(manager, base, IBotViewEngineCapabilities$Channel.EASY_PLAY, TABLES, true);
    }
}
