package feature.bot.statemachine.commands.demo;

import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.DemoMode;
import feature.bot.statemachine.commands.DemoCommand;

/**
 * The second step of the demo: it shows what the contract is (intent CONTRACT_INFO).
 */
public class DemoSecondStepCommand extends DemoCommand {

    public DemoSecondStepCommand(DemoMode demo) {
        super(BotIntent.CONTRACT_INFO, demo);
    }
}
