package feature.bot.statemachine;

import org.json.JSONObject;

/**
 * The link to the bot's web front end: messages for the page and the responses to the HTTP
 * requests the page had the desktop make.
 */
public interface BotBridge {

    /** Posts an action message ({"action": ..., "data": ...}) to the page. */
    void postMessage(JSONObject message);

    /** Posts the response ({"status": ..., "responseText": ...}) of a request the page made. */
    void postResponse(JSONObject response);
}
