package jfa.allocations.tool.win;

import javax.swing.SwingUtilities;

/**
 * Shows a progress dialog that was built hidden, once its delay has passed, unless the work was
 * cancelled (finished) by then.
 */
class DelayedProgressTask implements Runnable
{
    final ProgressDialog dialog;

    DelayedProgressTask(ProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        SwingUtilities.invokeLater(() -> {
            if (!ProgressDialog.cancelledOf(dialog))
            {
                dialog.setVisible(true);
            }
        });
    }
}
