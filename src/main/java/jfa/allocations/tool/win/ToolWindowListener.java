/*
 * Forwards the tool model's events to the window's panel and frame, and finishes each load. When
 * the progress action reaches 100, it closes the popup and applies the window's pending profile
 * context once. Then, on the event thread, it recalculates the model, sorts the panel and lets the
 * window decide whether to open a rebalance dialog.
 */
package jfa.allocations.tool.win;

import feature.partitions.Model2;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.ProgressDialog;

import jfa.allocations.tool.AllocationSnapshot;
import jfa.allocations.tool.AllocationToolListener;

import jutils.StringUtils;

class ToolWindowListener implements AllocationToolListener
{
    final AllocationToolWindow2 window;

    ToolWindowListener(AllocationToolWindow2 window) { this.window = window; }

    @Override
    public void onSnapshot2(AllocationSnapshot model) { window.getPanel().onSnapshot(); }

    @Override
    public void onPartitionsChanged(List<Model2> partitions) { window.getPanel().updateSelection(partitions); }

    @Override
    public void onContractUpdate() { window.getToolWindow().onContractUpdate(); }

    @Override
    public void onOrderUpdate() { window.getToolWindow().onOrderUpdate(); }

    @Override
    public void onPopupAction(int action)
    {
        final ProgressDialog popMe = window.getDialog();
        // 100 marks the end of loading
        boolean changed = action == 100;
        if (popMe != null && !popMe.isDisposed())
        {
            popMe.setProgress(action);
            if (changed)
            {
                popMe.dispose();
                window.getToolWindow().onOrderUpdate();
            }
        }

        // Progress below 100 only moves the popup; the profile steps run once per finished load.
        if (!changed) return;

        final CompletableFuture<Void> future = new CompletableFuture<>();
        final AllocationContext ctx = window.pendingProfile;
        if (ctx == null)
        {
            future.complete(null);
        }
        else
        {
            // Cleared before the async call so a later end-of-load event cannot apply the same
            // context again.
            window.pendingProfile = null;
            window.getToolWindow().setTargetAsync(ctx, future);
        }

        // Runs however the future completes; its result and error are ignored.
        future.whenComplete((given0, given1) -> onFutureComplete(ctx, given0, given1));
    }

    private void onFutureComplete(AllocationContext ctx, Void result, Throwable error)
    {
        StringUtils.invokeLater(() -> applyProfile(ctx));
    }

    private void applyProfile(AllocationContext ctx)
    {
        window.getModel().recalculate();
        window.getPanel().sortByTargetColumn();
        // Only the first finished load fills the window's allocations; later loads keep the list
        // already set.
        if (window.getAllocations() == null)
            window.setAllocations(window.getModel().getProfile().getAllocations());

        window.applyProfile(ctx);
    }
}
