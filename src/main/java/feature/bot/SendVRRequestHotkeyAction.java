/*
 * A hotkey action named VR that splits the query into tokens with EntityQuery.parseList and passes
 * them to the bot manager's recognize call. The answer comes back through a new VrRequestCallback
 * rather than the callback argument.
 */
package feature.bot;

import feature.bot.nlp.EntityQuery;
import feature.bot.statemachine.BotManager;

import java.util.List;

import jutils.async.Callback;

import twslaunch.jutils.MessageOutput;

public class SendVRRequestHotkeyAction extends SendNLPRequestHotkeyAction {

    @Override
    public String getCommandName()
    {
        return "VR";
    }

    public SendVRRequestHotkeyAction(String key)
    {
        super(key);
    }

    protected void sendRequest(String query, BotManager manager, Callback<org.json.h> callback)
    {
        List<String> parsedTokens = EntityQuery.parseList(query);
        manager.recognize(new EntityQuery(parsedTokens), new VrRequestCallback(this));
    }

    /**
     * getClient and getTransport both return getOutput(), so results and errors land in the same
     * output.
     */
    static MessageOutput getClient(SendVRRequestHotkeyAction action)
    {
        return action.getOutput();
    }

    static MessageOutput getTransport(SendVRRequestHotkeyAction action)
    {
        return action.getOutput();
    }
}
