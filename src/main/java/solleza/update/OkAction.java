package solleza.update;

import jclient.Contract2;

import solleza.data.ChartData;
import solleza.settings.SettingsType;

/**
 * Hears the five-second bars of one kind of a contract, and whether their source is connected.
 */
public interface OkAction {

    /** The contract whose bars are heard. */
    Contract2 getContract();

    /** The kind of bars heard. */
    SettingsType getType();

    /** Whether only regular trading hours are heard. */
    boolean isRth();

    /** A bar was built or updated; a closed bar ends its period. */
    void onBar(ChartData bar);

    /** The source lost or regained its data. */
    void onConnectionChanged(boolean connected);
}
