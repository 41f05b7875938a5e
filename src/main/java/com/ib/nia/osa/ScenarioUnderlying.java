package com.ib.nia.osa;

import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.Underlying;
import com.ib.nia.model.task.EventQueue;
import com.ib.nia.model.task.TaskContext;

import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

/**
 * An underlying priced under a scenario: a copy of a base underlying whose price and forwards the
 * scenario changes.
 */
public class ScenarioUnderlying extends Underlying {

    private final Underlying baseUnderlying;
    private final CustomScenarioITF scenario;

    public ScenarioUnderlying(TaskContext taskContext, EventQueue eventQueue, ModelOrganizer organizer,
            Underlying baseUnderlying, CustomScenarioITF scenario) {
        super(taskContext, eventQueue, organizer, baseUnderlying.getContract());
        this.baseUnderlying = baseUnderlying;
        this.scenario = scenario;
    }

    /** The underlying the scenario is applied to. */
    public Underlying getBaseUnderlying() {
        return baseUnderlying;
    }

    public CustomScenarioITF getScenario() {
        return scenario;
    }

    /** The scenario's change of the underlying price; null when it leaves the price. */
    public ScenarioScalar getGlobalScalar() {
        return scenario.getUnderlyingPriceForConid(getContract().getConid());
    }

    /** The scenario's change of the forward of the expiry; null when it leaves the forward. */
    public ScenarioScalar getExpiryScalar(Expiry expiry) {
        return scenario.getForwardPriceAdjustment(getContract().getConid(), expiry);
    }
}
