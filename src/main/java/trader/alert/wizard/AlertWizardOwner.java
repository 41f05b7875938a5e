package trader.alert.wizard;

import trader.alert.data.AlertCondition;

/** Who opened the alert wizard: told of the condition once the wizard is finished. */
public interface AlertWizardOwner {

    void onFinish(AlertCondition condition);
}
