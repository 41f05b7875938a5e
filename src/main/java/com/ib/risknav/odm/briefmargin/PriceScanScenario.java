package com.ib.risknav.odm.briefmargin;

import com.ib.jolt.ref.contract.ContractID;

import java.util.List;
import java.util.stream.DoubleStream;

/**
 * The values of one contract under one scenario, one per point of the scenario's price scan.
 */
public interface PriceScanScenario extends List<Double> {

    ContractID getConid();

    Integer getScenarioId();

    Scenario getScenario();

    DoubleStream asStream();

    double asDouble(int i);
}
