package feature.analystaction.ui;

import feature.analystaction.data.AnalystEvent;

/**
 * Told of the events of the analyst actions view.
 */
interface AnalystEventListener {

    void onEvent(AnalystEvent event);
}
