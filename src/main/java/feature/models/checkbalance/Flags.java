package feature.models.checkbalance;

import java.util.Set;
import java.util.TreeSet;

/**
 * Starts a check of the session's models on the client executor, unless one is running already.
 */
class Flags implements Runnable {

    final UnbalanceCheck check;

    Flags(UnbalanceCheck check) {
        this.check = check;
    }

    @Override
    public void run() {
        if (UnbalanceCheck.getCheckerTask(check) != null) {
            UnbalanceCheck.logMessage("Check is running already", new Object[0]);
            return;
        }
        Set<String> models = new TreeSet<String>(UnbalanceCheck.getClientStatic().getBalanceService().getAccountModel().getModelNames());
        UnbalanceCheckTask task = UnbalanceCheck.setCheckerTask(check, new UnbalanceCheckTask(check, models));
        task.start();
    }
}
