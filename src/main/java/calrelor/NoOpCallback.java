/*
 * Action callback whose perform does nothing, for callers that require a callback.
 */
package calrelor;

import trader.action.ActionCallback;

final class NoOpCallback implements ActionCallback {
    @Override
    public void perform() {
    }
}
