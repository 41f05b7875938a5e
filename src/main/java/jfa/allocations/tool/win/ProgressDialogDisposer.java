package jfa.allocations.tool.win;

/** Tears a progress dialog down on the event thread, after it was cancelled from any thread. */
class ProgressDialogDisposer implements Runnable
{
    final ProgressDialog dialog;

    ProgressDialogDisposer(ProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        ProgressDialog.disposeNow(dialog);
    }
}
