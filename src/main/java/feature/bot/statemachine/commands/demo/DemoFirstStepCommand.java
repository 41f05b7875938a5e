package feature.bot.statemachine.commands.demo;

import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.DemoMode;
import feature.bot.statemachine.commands.DemoCommand;

/**
 * The first step of the demo: it shows a quote (intent QUOTE).
 */
public class DemoFirstStepCommand extends DemoCommand {

    public DemoFirstStepCommand(DemoMode demo) {
        super(BotIntent.QUOTE, demo);
    }
}
