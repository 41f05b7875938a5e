/*
 * Adapts a Runnable to the DataCallback interface: status updates are ignored, and each completion
 * runs the stored Runnable without looking at the contract passed in.
 */
package feature.performance.detailswindow;

import jclient.Contract2;
import trader.common.data.DataCallback;

class RunnableCallback implements DataCallback
{

    final Runnable callback;
    final IndustryBreakdownChart owner;
    RunnableCallback(IndustryBreakdownChart owner, Runnable callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStatus(String status)
    {
    }

    @Override
    public void onCompleted(Contract2 contract)
    {
        callback.run();
    }
}
