package feature.bot.statemachine.commands;

import feature.bot.BotRequest;
import feature.bot.nlp.BotIntent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command the NLP service read from what the user said: its intent and parameters, the request
 * it came from, what it answers and the conversation context it runs in. Informational commands
 * only show something; the others act (open an account, answer a survey).
 */
public class BotCommand {
    private final BotIntent type;
    private final JSONObject params;
    private final CommandSource source;
    private BotRequest request;
    private JSONObject context;

    public BotCommand(BotIntent type, JSONObject params) {
        this.type = type;
        this.params = params != null ? params : new JSONObject();
        this.source = new CommandSource(this.params.optString("user_input", null));
    }

    public BotIntent getType() {
        return type;
    }

    public BotIntent getIntent() {
        return type;
    }

    /** The command's name: its intent's tag. */
    public String getName() {
        return type.tag();
    }

    /** The parameters the NLP service gave with the command. */
    public JSONObject getParams() {
        return params;
    }

    /** True when the command only shows information and changes nothing. */
    public boolean isInformational() {
        return type.isInformational();
    }

    /** What the command answers: the user's words and the data fetched for them. */
    public CommandSource getSource() {
        return source;
    }

    /** The request the command was read from; a reply with several commands gives each a copy. */
    public BotRequest getRequest() {
        return request;
    }

    public void setRequest(BotRequest request) {
        this.request = request;
    }

    /** The conversation context the command runs in. */
    public JSONObject getContext() {
        return context;
    }

    public void setContext(JSONObject context) {
        this.context = context;
    }

    /** True when the other command is the same kind of command: same class and intent. */
    public boolean matches(BotCommand other) {
        return other != null && other.getClass() == getClass() && other.getType() == type;
    }

    /**
     * A fresh command of the same intent and parameters that can run in place of the one this
     * matched; it keeps this command's context but not its request.
     */
    public BotCommand createReplacement() {
        BotCommand replacement = new BotCommand(type, new JSONObject(params.toMap()));
        replacement.setContext(context);
        return replacement;
    }

    /** The command as the NLP service writes it: {"intent": tag, tag: parameters}. */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("intent", type.tag());
        json.put(type.tag(), params);
        return json.toString();
    }

    @Override
    public String toString() {
        return getName();
    }
}
