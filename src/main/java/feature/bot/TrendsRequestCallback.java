/*
 * Callback for a trends request. On success, the response is prefixed with the command name and
 * goes to the response output and the log at error level. On failure, only the error message is
 * appended.
 */
package feature.bot;

import feature.fyi.lib.StringUtils;

import jutils.async.Callback;

class TrendsRequestCallback implements Callback<org.json.h> {

    private final SendTrendsRequestHotkeyAction action;

    TrendsRequestCallback(SendTrendsRequestHotkeyAction action)
    {
        this.action = action;
    }

    @Override
    public void onSuccess(org.json.h response) {
        String text = StringUtils.toLogText(response.toString());
        SendTrendsRequestHotkeyAction.responseOutput(action).append(action.getCommandName() + " response: " + text);
        SendTrendsRequestHotkeyAction.log().error(action.getCommandName() + " response: " + text);
    }

    @Override
    public void onFailure(Throwable error) {
        SendTrendsRequestHotkeyAction.errorOutput(action).append(error.getMessage());
    }
}
