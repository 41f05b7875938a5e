package feature.bot.statemachine.commands.demo;

import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.DemoMode;
import feature.bot.statemachine.commands.DemoCommand;

/**
 * The fifth step of the demo: it lists the trades (intent TRADES).
 */
public class DemoFifthStepCommand extends DemoCommand {

    public DemoFifthStepCommand(DemoMode demo) {
        super(BotIntent.TRADES, demo);
    }
}
