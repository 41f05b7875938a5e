package com.ib.nia.osa;

import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.NiaContext;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.Underlying;
import com.ib.nia.model.task.PricingTasks;
import com.ib.nia.refstore.RefDataStore;

import jalvatra.api.CustomScenarioITF;

/**
 * The model organizer of a scenario. Its underlyings are scenario copies of the live model's
 * underlyings, so the scenario's price and forward changes reach every option priced in it; an
 * underlying the live model does not know is made as usual.
 */
public class ScenarioDetails extends ModelOrganizer {

    private final CustomScenarioITF scenario;
    private final ModelOrganizer baseOrganizer;

    /** Runs in the live organizer's task context and the pricing's model task. */
    public ScenarioDetails(NiaContext context, PricingTasks pricing, CustomScenarioITF scenario, ModelOrganizer organizer) {
        super(organizer.getTaskContext(), pricing.getModelTask());
        this.scenario = scenario;
        this.baseOrganizer = organizer;
    }

    /** Takes the store the scenario prices with and loads its contracts into the model. */
    public void setRefStore(RefDataStore store) {
        loadRefStore(store);
    }

    @Override
    protected Underlying createUnderlying(Contract contract) {
        Underlying base = baseOrganizer.getUnderlying(contract);
        if (base == null) {
            return super.createUnderlying(contract);
        }
        return new ScenarioUnderlying(m_taskContext, m_modelTask, this, base, scenario);
    }
}
