package jalrorio;

import jsecdef.ComboRecord;

/**
 * The combinations a combo is built from, in order.
 */
public interface ComboContext {
    int size();

    ComboRecord getRecord(int index);
}
