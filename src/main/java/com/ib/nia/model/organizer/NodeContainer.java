package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.task.Task;
import com.ib.nia.model.task.TaskQueue;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A model node that holds option classes: an underlying, or the expiry of futures. It names the
 * contracts it stands for and has the data source through which their data is asked for.
 */
public interface NodeContainer {

    /** The ids of the contracts the node stands for. */
    Set<ContractID> getContractIds();

    /** Same as getContractIds. */
    default Collection<ContractID> getConids() {
        return getContractIds();
    }

    /** The contracts whose data the node's volatility surfaces are asked for: its own. */
    default Set<ContractID> getContainers() {
        return getContractIds();
    }

    /** The first contract id of the node; null when it has none. */
    default ContractID getConid() {
        Set<ContractID> ids = getContractIds();
        return ids.isEmpty() ? null : ids.iterator().next();
    }

    /** The expiry models below the node for the expiry. */
    List<OptionVolatilityModel> getByExpiry(Expiry expiry);

    /** All expiry models below the node. */
    List<OptionVolatilityModel> getAll();

    /** The queue the node's requests go out through. */
    TaskQueue getTaskQueue();

    /** The task that sends the node's requests: its queue. */
    default Task getTask() {
        return getTaskQueue();
    }

    /** The data source of the node's contracts. */
    DataSource getDataSourceRef();

    /** Same as getDataSourceRef. */
    default DataSource getDataSource() {
        return getDataSourceRef();
    }

    /** The node itself. */
    PricingNode self();

    /** The option class of the spec among the node's children; null when there is none. */
    PricingNode findClass(ChainSpec spec);

    void addChild(PricingNode node);

    /** Adds the option class below the node. */
    default void addClass(OptionClassNode node) {
        addChild(node);
    }

    /** The underlying at the root of the node's hierarchy. */
    Underlying getUnderlying();
}
