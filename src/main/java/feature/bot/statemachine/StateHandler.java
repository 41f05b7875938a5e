package feature.bot.statemachine;

import feature.bot.BotException;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Base class of the bot's state handlers.
 */
public abstract class StateHandler {
    public static final String[] CANNED_REPLIES = new String[]{
            "Ok, let's work on something else.",
            "Ok, let's move on"
    };

    /**
     * Global value that the state machine code checks before doing its work.
     */
    private static String sharedKey;

    static {
        setKey("teLkmc");
    }

    public static ClientContext getSession() {
        return ClientContext.instance();
    }

    public void handleInput(final BotActivity state) {
        state.advance();
    }

    /**
     * Runs the handler's next command through the header. A handler with no command of its own
     * ends the conversation.
     */
    public void handleInput(final JournalHeader header) {
        header.finish();
    }

    /**
     * A choice input either moves the activity to its next action or is handed to the update
     * handler; any other input is processed by the activity itself.
     */
    public void processInput(final BotActivity state,
                             final ExecutionRequest request) throws BotException {
        // Without a key, input is ignored.
        if (StateHandler.getKey() == null) {
            return;
        }
        // Choice types other than NEXT_ACTION and UPDATE fall through to state.process.
        if (request instanceof Choice) {
            final Choice stringSelection = (Choice) request;
            if (stringSelection.getType() == BotInput$ActionInput$Type.NEXT_ACTION) {
                state.moveTo(stringSelection.getNextAction());
                return;
            } else if (stringSelection.getType() == BotInput$ActionInput$Type.UPDATE) {
                state.getController().getUpdateHandler().handle(stringSelection, state);
                return;
            }
        }
        state.process(request);
    }

    public int getTimeoutMillis() {
        // Default timeout in milliseconds; subclasses may override it.
        return 6000;
    }


    public String getDefaultMessage() {
        return StringUtils.DEFAULT_TEXT;
    }

    /** What the handler says aloud with its messages: its default message. */
    public String getSpeech() {
        return getDefaultMessage();
    }

    public static void setKey(final String key) {
        sharedKey = key;
    }

    public static String getKey() {
        return sharedKey;
    }

    public static String token() {
        return getKey();
    }
}
