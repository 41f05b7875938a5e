/*
 * Destination callback that takes the resolved destinations, picks the one for the context's
 * selected account, and gives it the selector panel's fake destination as its template. It then
 * sets the result on the host view's selector and passes a DestinationApplier for this handler to
 * runOnEdt.
 */
package feature.blotter;

import feature.destination.Destination;
import feature.destination.Destination2;

class ActionDestinationHandler extends feature.destination.DestinationCallback
{
    final FilterView host;

    ActionDestinationHandler(FilterView view)
    {
        host = view;
    }

    /**
     * Returning false here sets this handler apart from the other destination callbacks in the
     * package, which all return true.
     */
    @Override public boolean needsResult()
    {
        return false;
    }

    @Override public void onResult(final Destination2 dest)
    {
        final Destination g = dest.find(FilterView.getContext().getSelectedAccount());
        // A missing destination for the account ends the callback.
        if (g == null)
            return;
        g.setTemplate(DestinationSelectorPanel.fakeDestination);

        // The selector must hold the destination before the applier is scheduled, since the
        // applier is built from this handler and runs afterwards.
        FilterView.selectorOf(host).setDestination(g);
        jutils.StringUtils.runOnEdt(new DestinationApplier(this));
    }
}
