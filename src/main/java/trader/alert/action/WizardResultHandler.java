package trader.alert.action;

import trader.alert.data.Alert;
import trader.alert.data.AlertCondition;
import trader.alert.data.AlertConditions;
import trader.alert.data.AlertList;
import trader.alert.wizard.AlertWizardOwner;

/**
 * Takes the condition the alert wizard finished with: it replaces the condition the wizard was
 * opened on in the alerts of the list, and the launcher's view shows the alerts again.
 */
final class WizardResultHandler implements AlertWizardOwner {
    final AlertWizardLauncher launcher;
    private final AlertList list;
    private final AlertCondition original;

    WizardResultHandler(AlertWizardLauncher launcher, AlertList list, AlertCondition original) {
        this.launcher = launcher;
        this.list = list;
        this.original = original;
    }

    @Override
    public void onFinish(AlertCondition condition) {
        if (condition == null || condition == original) {
            return;
        }
        for (Alert alert : list) {
            AlertConditions conditions = alert.getConditions();
            if (conditions.items().contains(original)) {
                conditions.remove(original);
                conditions.add(condition);
            }
        }
        launcher.view.getDetailPanel().refresh();
    }
}
