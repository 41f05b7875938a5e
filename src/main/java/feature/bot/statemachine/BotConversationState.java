package feature.bot.statemachine;

import feature.bot.statemachine.commands.BaseCommand;

import jclient.Contract2;

/**
 * Where a bot activity's conversation stands: the contract it is about, the command that ran
 * last, and the controller that turns picked buttons back into requests.
 */
public class BotConversationState {
    /** The prefix of the request a command's button sends. */
    public static final String COMMAND_PREFIX = "cmd:";

    private final BotActivity activity;
    private final Controller controller = new Controller();
    private volatile BaseCommand activeCommand;

    public BotConversationState(BotActivity activity) {
        this.activity = activity;
    }

    /** The contract of the conversation; null while none is chosen. */
    public Contract2 getContract() {
        return activity.getContext().getContract();
    }

    /** The command that ran last; null before any ran. */
    public BaseCommand getActiveCommand() {
        return activeCommand;
    }

    public void setActiveCommand(BaseCommand activeCommand) {
        this.activeCommand = activeCommand;
    }

    public Controller getController() {
        return controller;
    }

    /** Turns picked buttons into requests and back. */
    public class Controller {

        /** Whether a question of the activity waits for the user's own words. */
        public boolean isAwaitingInput() {
            return !activity.isFinished() && activity.getPendingMessage() != null;
        }

        /**
         * The request a button sends: its label when it has one, else the command's id with the
         * value, if any ("cmd:id" or "cmd:id:value").
         */
        public String createRequest(String label, String value, String commandId) {
            if (label != null) {
                return label;
            }
            return COMMAND_PREFIX + commandId + (value != null ? ":" + value : "");
        }

        /** The command a button's request runs; null for a request no kept command has. */
        public BaseCommand resolve(String request) {
            if (request == null || !request.startsWith(COMMAND_PREFIX)) {
                return null;
            }
            String rest = request.substring(COMMAND_PREFIX.length());
            // the command's id ends at the value, if any
            int valueStart = rest.indexOf(':');
            return BaseCommand.forId(valueStart < 0 ? rest : rest.substring(0, valueStart));
        }
    }
}
