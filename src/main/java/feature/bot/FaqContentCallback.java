/*
 * Callback for an FAQ content request. On success, the response passes through
 * StringUtils.toLogText, is prefixed with the command name, and goes to the response output and
 * the log at error level. On failure, only the error message is appended.
 */
package feature.bot;

import feature.fyi.lib.StringUtils;

import jutils.async.Callback;

class FaqContentCallback implements Callback<org.json.h> {

    final SendFAQContentRequestHotkeyAction action;

    FaqContentCallback(SendFAQContentRequestHotkeyAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(org.json.h response)
    {
        String text = StringUtils.toLogText(response.toString());
        SendFAQContentRequestHotkeyAction.responseOutput(action).append(action.getCommandName() + " Response: " + text);
        SendFAQContentRequestHotkeyAction.log().error(action.getCommandName() + " Response: " + text);
    }

    @Override
    public void onFailure(Throwable error) {
        SendFAQContentRequestHotkeyAction.errorOutput(action).append(error.getMessage());
    }
}
