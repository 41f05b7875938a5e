package solleza.update;

import jclient.Contract2;

import jutils.Dispatcher;

import solleza.data.ChartData;
import solleza.settings.SettingsType;

/**
 * Hands the bars and connection changes of a source to a subscription on the dispatcher thread,
 * where the chart's updates are applied.
 */
class BotAction implements OkAction {

    private final SubscriptionAction target;

    BotAction(SubscriptionAction target) {
        this.target = target;
    }

    @Override
    public Contract2 getContract() {
        return target.getContract();
    }

    @Override
    public SettingsType getType() {
        return target.getType();
    }

    @Override
    public boolean isRth() {
        return target.isRth();
    }

    @Override
    public void onBar(ChartData bar) {
        Dispatcher.invokeLater((Runnable) () -> target.onBar(bar));
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        Dispatcher.invokeLater((Runnable) () -> target.onConnectionChanged(connected));
    }

    @Override
    public String toString() {
        return "bot[" + target + "]";
    }
}
