package trader.alert.wizard;

import trader.alert.data.AlertCondition;

/** Who opened the alert wizard: told of the condition once the wizard is finished. */
public interface AccessMarkerB {

    void onFinish(AlertCondition condition);
}
