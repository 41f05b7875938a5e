package feature.bot.statemachine.commands;

import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.DemoMode;

/**
 * One step of the bot demo. The step stands for an intent: a command of the user with that intent
 * relates to the step, and once such a command has been replaced by the step the step is used.
 */
public abstract class DemoCommand extends BotCommand {
    private boolean used;

    /** A step of the demo; the demo keeps its steps, so the step does not keep the demo. */
    protected DemoCommand(BotIntent intent, DemoMode demo) {
        super(intent, null);
    }

    /** True once the step has stood in for a command of the user. */
    public boolean isCompleted() {
        return used;
    }

    public void markUsed() {
        used = true;
    }

    /** A command of the user relates to the step when it has the step's intent. */
    @Override
    public boolean matches(BotCommand other) {
        return other != null && !(other instanceof DemoCommand) && other.getType() == getType();
    }
}
