package feature.bot.statemachine.commands.demo;

import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.DemoMode;
import feature.bot.statemachine.commands.DemoCommand;

/**
 * The third step of the demo: it runs a market scanner (intent SCANNER).
 */
public class DemoThirdStepCommand extends DemoCommand {

    public DemoThirdStepCommand(DemoMode demo) {
        super(BotIntent.SCANNER, demo);
    }
}
