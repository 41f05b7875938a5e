package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

/**
 * Formats one market value of a contract for a fundamentals label; null when there is no value.
 */
public interface FromModelButton {

    String format(Contract2 contract, KeepAlivePreference preference);
}
