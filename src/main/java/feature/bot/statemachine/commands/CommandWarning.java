package feature.bot.statemachine.commands;

import java.util.List;

/**
 * A warning card of a bot reply: the kind of warning and the detail of what happened.
 */
public class CommandWarning extends ClickTraderTableModel {
    private final BotCommandExecutionWarning.Type type;
    private final String detail;

    public CommandWarning(BotCommandExecutionWarning.Type type, String detail) {
        this.type = type != null ? type : BotCommandExecutionWarning.Type.INFO;
        this.detail = detail;
    }

    public BotCommandExecutionWarning.Type getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    /** The most severe kind among the warnings; INFO for none. */
    public static BotCommandExecutionWarning.Type getMainType(List<CommandWarning> warnings) {
        BotCommandExecutionWarning.Type main = BotCommandExecutionWarning.Type.INFO;
        if (warnings != null) {
            for (CommandWarning warning : warnings) {
                if (warning != null && warning.type.isWorseThan(main)) {
                    main = warning.type;
                }
            }
        }
        return main;
    }

    @Override
    public String toString() {
        return type + ": " + detail;
    }
}
