package feature.bot.statemachine.commands.demo;

import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.DemoMode;
import feature.bot.statemachine.commands.BotCommand;
import feature.bot.statemachine.commands.DemoCommand;

/**
 * Runs when what the user asked relates to no demo step: it shows the help (FAQ) content, so the
 * user sees what the demo can do next.
 */
public class DemoFallbackCommand extends DemoCommand {

    public DemoFallbackCommand(DemoMode demo) {
        super(BotIntent.FAQ, demo);
    }

    /** The fallback stands in for no command of the user. */
    @Override
    public boolean matches(BotCommand other) {
        return false;
    }
}
