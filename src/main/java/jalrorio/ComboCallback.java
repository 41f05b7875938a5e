package jalrorio;

import java.util.List;

import jsecdef.OrderBatch;

/**
 * Receives the legs of the combo orders of a batch once they were all resolved.
 */
public interface ComboCallback {

    void onResolved(OrderBatch orders, List<ComboDefinition> legs);
}
