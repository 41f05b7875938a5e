/*
 * On a history reset, clears the owning filter view's selection toggle, except outside simulated
 * mode when the view is already disposed.
 */
package feature.blotter;

import talrenex.history.HistoryAdapter;

class SelectionResetHistory extends HistoryAdapter
{
    final FilterView frame;

    SelectionResetHistory(FilterView filterview)
    {
        super();
        frame = filterview;
    }

    @Override
    public void onReset()
    {
        boolean flag = BlotterManager.isSimulated();
        if(!flag && frame.isDisposed()) return;
        FilterView.selectionToggle(frame).setSelected(false);
    }
}
