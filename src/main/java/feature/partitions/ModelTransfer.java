package feature.partitions;

import java.util.Collections;
import java.util.List;

import jclient.Order;

import jfix.FixDimensionTransferRequest;

/**
 * One transfer of positions into or out of an investment model: the base (cash) transfer booked
 * first, the primary orders sent next, then the secondary orders, and whether the model is deleted
 * at the end.
 */
public class ModelTransfer {
    private final Model2 model;
    private final FixDimensionTransferRequest baseTransfer;
    private final List<Order> primaryOrders;
    private final List<Order> secondaryOrders;
    private final boolean deleteModel;

    /** A null base transfer means there is none to book; null order lists count as empty. */
    public ModelTransfer(Model2 model, FixDimensionTransferRequest baseTransfer, List<Order> primaryOrders,
            List<Order> secondaryOrders, boolean deleteModel) {
        this.model = model;
        this.baseTransfer = baseTransfer;
        this.primaryOrders = primaryOrders == null ? Collections.emptyList() : List.copyOf(primaryOrders);
        this.secondaryOrders = secondaryOrders == null ? Collections.emptyList() : List.copyOf(secondaryOrders);
        this.deleteModel = deleteModel;
    }

    public Model2 getModel() {
        return model;
    }

    /** The transfer booked before any order is sent; null when there is none. */
    public FixDimensionTransferRequest getBaseTransfer() {
        return baseTransfer;
    }

    public List<Order> getPrimaryOrders() {
        return primaryOrders;
    }

    public List<Order> getSecondaryOrders() {
        return secondaryOrders;
    }

    /** Whether the model is deleted once the transfer was made. */
    public boolean isDeleteModel() {
        return deleteModel;
    }

    @Override
    public String toString() {
        return "ModelTransfer " + model + " base=" + baseTransfer + " primary=" + primaryOrders.size()
                + " secondary=" + secondaryOrders.size() + (deleteModel ? " delete" : "");
    }
}
