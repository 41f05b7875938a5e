package feature.bot.statemachine.commands;

import feature.bot.nlp.BotIntent;

import org.json.JSONObject;

/**
 * A command the bot can't run; it answers with a text saying why.
 */
public class UnsupportedCommand extends BotCommand {

    /** The text the bot answers with. */
    public static class Response {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private final BotUnknownCommand$UnknownCommandType reason;
    private final Response response = new Response();

    public UnsupportedCommand(BotUnknownCommand$UnknownCommandType reason) {
        super(BotIntent.UNKNOWN, new JSONObject());
        this.reason = reason;
    }

    public BotUnknownCommand$UnknownCommandType getReason() {
        return reason;
    }

    public Response getResponse() {
        return response;
    }

    /** Another unsupported command for the same reason, with an empty answer. */
    @Override
    public BotCommand createReplacement() {
        UnsupportedCommand replacement = new UnsupportedCommand(reason);
        replacement.setContext(getContext());
        return replacement;
    }
}
