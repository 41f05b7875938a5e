package jalrotor.summary;

import java.util.concurrent.atomic.AtomicBoolean;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

/**
 * Waits, for the summary loading dialog, for the account data it requested: the first account
 * event runs the pending export or print and closes the dialog, which ends the subscription.
 */
class DialogAccountListener extends AccountListener {
    final SummaryDialog dialog;
    private final Runnable onNext;
    private final AtomicBoolean done = new AtomicBoolean();

    DialogAccountListener(SummaryDialog dialog, Runnable onNext) {
        this.dialog = dialog;
        this.onNext = onNext;
    }

    @Override
    public void onAccountEvent(AccountEvent e) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        if (onNext != null) {
            onNext.run();
        }
        dialog.close();
    }
}
