package feature.bot.statemachine.commands.demo;

import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.DemoMode;
import feature.bot.statemachine.commands.DemoCommand;

/**
 * The fourth step of the demo: it shows the account (intent ACCOUNT).
 */
public class DemoFourthStepCommand extends DemoCommand {

    public DemoFourthStepCommand(DemoMode demo) {
        super(BotIntent.ACCOUNT, demo);
    }
}
