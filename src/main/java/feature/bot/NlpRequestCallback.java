/*
 * Callback for a single NLP request. On success, the response passes through
 * StringUtils.toLogText, is prefixed with the command name, and goes to the response output and
 * the log at error level. On failure, only the error message is appended.
 */
package feature.bot;

import feature.fyi.lib.StringUtils;

import jutils.async.Callback;

class NlpRequestCallback implements Callback<org.json.h> {

    final SendNLPRequestHotkeyAction action;

    NlpRequestCallback(SendNLPRequestHotkeyAction action)
    {
        this.action = action;
    }

    @Override
    public void onSuccess(org.json.h response) {
        String text = StringUtils.toLogText(response.toString());
        SendNLPRequestHotkeyAction.responseOutput(action).append(action.getCommandName() + " Response: " + text);
        SendNLPRequestHotkeyAction.log().error(action.getCommandName() + " Response: " + text);
    }

    @Override
    public void onFailure(Throwable error) {
        SendNLPRequestHotkeyAction.errorOutput(action).append(error.getMessage());
    }
}
