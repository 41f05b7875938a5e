package jalrorio.dn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.GreeksData;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jfix.ColumnFilter;
import optionmodel.CalculationCache;
import optionmodel.EquityOptionModel$CalculationMode;
import optionmodel.OptionCalculation;

/** The delta of a combo: the option model deltas of its legs, by ratio and side, for one unit and the whole. */
class DeltaCalculatorTest {

    private final List<double[]> results = new CopyOnWriteArrayList<>();
    private final CalculationListener listener = (unit, total) -> results.add(new double[] {unit, total});

    /** An option the session knows, without a model result yet. */
    private static Contract2 option(int conid) {
        Contract2 option = new Contract2(conid, "IBM", ColumnFilter.OPT, "SMART", "USD");
        ClientContext.getInstance().getContractCache().register(option);
        return option;
    }

    /** The model computes the option's delta. */
    private static void modelled(Contract2 option, double delta) {
        GreeksData greeks = new GreeksData();
        greeks.setDelta(delta);
        OptionCalculation calc = new OptionCalculation(new ContractID(option.getConid()), new ContractID(1), TopView.REGULAR, 100, true);
        OptionCalculation.applyAdjusted(calc, Map.of(new ContractID(option.getConid()),
                new AdjustedEntry(0L, 2.0, 100, null, (ContractID) null, 0.1, 0, 0, 0, null, greeks)));
        CalculationCache.forContract(option).put(TopView.REGULAR, calc);
        CalculationCache.forContract(option).onCalculated(TopView.REGULAR);
    }

    private static Contract2 combo(Contract2 bought, Contract2 sold) {
        Contract2 combo = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");
        ComboDefinition def = new ComboDefinition();
        def.addLeg(new ComboLeg(bought, 2, ComboLeg.BUY));
        def.addLeg(new ComboLeg(sold, 1, ComboLeg.SELL));
        combo.setComboDefinition(def);
        combo.setMultiplier(100);
        return combo;
    }

    @Test
    void aComboDeltaSumsTheLegDeltasByRatioAndSide() {
        Contract2 bought = option(9101), sold = option(9102);
        modelled(bought, 0.5);
        CalculationCache.forContract(sold);
        new DeltaJob(new DeltaGate(), combo(bought, sold), EquityOptionModel$CalculationMode.DIRECT, listener).run();
        modelled(sold, 0.3);
        assertEquals(1, results.size(), "told when the model computed the last leg");
        assertArrayEquals(new double[] {0.7, 70}, results.get(0), 1e-9);

        modelled(sold, -0.2);
        assertArrayEquals(new double[] {1.2, 120}, results.get(results.size() - 1), 1e-9, "a leg's new delta");
    }

    @Test
    void nothingIsToldWhileALegHasNoModelResult() {
        Contract2 bought = option(9201), sold = option(9202);
        modelled(bought, 0.5);
        DeltaCalculator calculator = new DeltaCalculator(combo(bought, sold), EquityOptionModel$CalculationMode.DIRECT, listener);
        calculator.start();
        calculator.notifyUpdate("price");
        assertTrue(results.isEmpty(), "the sold leg has no model");

        CalculationCache.forContract(sold);
        calculator.notifyUpdate("price");
        assertTrue(results.isEmpty(), "its model has computed nothing");

        modelled(sold, 0.1);
        assertArrayEquals(new double[] {0.9, 90}, results.get(results.size() - 1), 1e-9);
        assertEquals("model", calculator.getState().getLastUpdate());
    }
}
