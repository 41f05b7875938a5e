package com.ib.risknav.odm.briefmargin;

import java.util.List;

/**
 * The scenarios a class group is margined under, with the moves they span and the margin they
 * give.
 */
public interface ScenarioGroup {

    ClassGroup getClassGroup();

    boolean isMarkToSettlement();

    String getName();

    String getDescription();

    ScenarioGroup$Type getType();

    double getUp();

    double getDown();

    double getExtremeUp();

    double getExtremeDown();

    List<Scenario> getScenarios();

    double getScannnig();

    double getMinimum();

    double getAdditional();

    double getMaintenance();

    double getMarkPrice();

    double getActivePrice();

    /** The scenario that sets the margin of the group. */
    Scenario getActiveScenario();

    int getActiveScenarioId();

    double getCoverFraction();

    double getCoverFractionExtremeUp();

    double getCoverFractionExtremeDown();

    int getInProd();
}
