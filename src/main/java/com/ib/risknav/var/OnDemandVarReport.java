package com.ib.risknav.var;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer to an on-demand value at risk request: one report per scenario, in the order the
 * server sent them, and the mode the server actually computed in.
 */
public class OnDemandVarReport {

    private final Map<BigDecimal, VarScenarioReport> scenarios = new LinkedHashMap<>();
    private final VarRequestParams$CalcMode serverCalcMode;

    public OnDemandVarReport(VarRequestParams$CalcMode serverCalcMode, Collection<VarScenarioReport> scenarioReports) {
        this.serverCalcMode = serverCalcMode;
        if (scenarioReports != null) {
            for (VarScenarioReport r : scenarioReports) {
                scenarios.put(r.getScenarioId(), r);
            }
        }
    }

    /** The mode the server computed in, which may differ from the one requested. */
    public VarRequestParams$CalcMode getServerCalcMode() {
        return serverCalcMode;
    }

    /** The scenario ids, in the order received. */
    public List<BigDecimal> getScenarioIdList() {
        return new ArrayList<>(scenarios.keySet());
    }

    /** The report of a scenario, or null when the answer has none for it. */
    public VarScenarioReport getVarScenario(BigDecimal scenarioId) {
        return scenarios.get(scenarioId);
    }
}
