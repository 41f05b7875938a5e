package feature.bot.nlp;

import feature.bot.BotException;
import feature.bot.CoilTypeResolver;
import feature.bot.statemachine.commands.BotCommand;
import feature.bot.statemachine.commands.BotUnknownCommand$UnknownCommandType;
import feature.bot.statemachine.commands.UnsupportedCommand;

import org.json.JSONObject;

/**
 * What the user asked the bot for, as the NLP service names it in a command's "intent". A
 * command's parameters sit under its intent's tag: {"intent": "QUOTE", "QUOTE": {...}}.
 */
public enum BotIntent implements CoilTypeResolver {
    ACCOUNT("ACCOUNT", true),
    QUOTE("QUOTE", true),
    SCANNER("SCANNER", true),
    TRADES("TRADES", true),
    CONTRACT_INFO("CONTRACT_INFO", true),
    FAQ("FAQ", true),
    SHOWCASE("SHOWCASE", true),
    OPEN_ACCOUNT("OPEN_ACCOUNT", false),
    SURVEY("SURVEY", false),
    UNKNOWN("UNKNOWN", true);

    private final String tag;
    private final boolean informational;

    BotIntent(String tag, boolean informational) {
        this.tag = tag;
        this.informational = informational;
    }

    public String tag() {
        return tag;
    }

    @Override
    public String key() {
        return tag;
    }

    /** True when commands of the intent only show information and change nothing. */
    public boolean isInformational() {
        return informational;
    }

    /** The intent of a tag, ignoring case; UNKNOWN for an empty or unknown tag. */
    public static BotIntent getByTag(String tag) {
        return CoilTypeResolver.resolve(tag, values(), UNKNOWN);
    }

    /**
     * The command the JSON stands for, its parameters read from under the intent's tag. An
     * unknown intent gives a command the bot answers by saying it can't do that.
     */
    public BotCommand createBotCommand(JSONObject json) throws BotException {
        if (this == UNKNOWN) {
            return new UnsupportedCommand(BotUnknownCommand$UnknownCommandType.UNKNOWN_INTENT);
        }
        Object params = json == null ? null : json.opt(tag);
        if (params != null && !(params instanceof JSONObject)) {
            throw BotException.expectedParametersJson();
        }
        return new BotCommand(this, params == null ? new JSONObject() : (JSONObject) params);
    }
}
