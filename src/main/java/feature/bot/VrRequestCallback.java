/*
 * Callback for a VR recognition. On success the token list's toString is appended to the action's
 * output, and on failure the error message goes to that same output.
 */
package feature.bot;

import java.util.List;

import jutils.async.Callback;

class VrRequestCallback implements Callback<List<String>> {

    private final SendVRRequestHotkeyAction action;

    VrRequestCallback(SendVRRequestHotkeyAction action)
    {
        this.action = action;
    }

    @Override
    public void onSuccess(List<String> response)
    {
        SendVRRequestHotkeyAction.getClient(action).append(response.toString());
    }

    @Override
    public void onFailure(Throwable error) {
        SendVRRequestHotkeyAction.getTransport(action).append(error.getMessage());
    }
}
