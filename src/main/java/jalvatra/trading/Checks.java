package jalvatra.trading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import com.ib.jolt.util.log.LogWriter;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jfix.ColumnFilter;
import jfix.ComboKey;

/**
 * Finds the contracts trades from the risk windows need.
 */
final class Checks {

    private Checks() {
    }

    /**
     * Makes the combo contract of the combo id ("conid*ratio" legs joined with '_', a negative
     * ratio for a sold leg): each leg's contract is loaded from the server, then the combo is
     * built on them in the first leg's symbol, exchange and currency. The callback gets the combo;
     * an id without legs, a ratio that is not whole or a leg that cannot be loaded is logged and
     * the callback is not called.
     */
    static void resolveComboContract(String comboId, Consumer<Contract2> callback) {
        ComboKey key = new ComboKey(comboId);
        if (key.isEmpty() || !ClientContext.hasInstance()) {
            LogWriter.Warn(Checks.class, "Cannot resolve combo", comboId);
            return;
        }
        List<Integer> conids = key.getConids();
        ComboLeg[] legs = new ComboLeg[conids.size()];
        for (int i = 0; i < legs.length; i++) {
            double ratio = key.getRatio(conids.get(i));
            long whole = Math.round(Math.abs(ratio));
            if (whole == 0 || Math.abs(Math.abs(ratio) - whole) > 1e-9) {
                LogWriter.Warn(Checks.class, "Combo leg ratio is not whole", comboId, conids.get(i), ratio);
                return;
            }
            legs[i] = new ComboLeg(null, (int) whole, ratio < 0 ? ComboLeg.SELL : ComboLeg.BUY);
        }
        AtomicInteger left = new AtomicInteger(legs.length);
        boolean[] failed = new boolean[1];
        for (int i = 0; i < legs.length; i++) {
            final ComboLeg leg = legs[i];
            final int conid = conids.get(i);
            ClientContext.getInstance().getContractManager().requestContract(conid, "ANYEXCH", ExchangeProtocol.DEFAULT,
                    new trader.common.data.DataCallback() {
                        @Override
                        public void onData(Contract2 contract) {
                            synchronized (failed) {
                                if (Contract2.isInvalid(contract)) {
                                    failed[0] = true;
                                } else {
                                    leg.setContract(contract);
                                }
                            }
                            legDone();
                        }

                        @Override
                        public void onError(String message) {
                            synchronized (failed) {
                                failed[0] = true;
                            }
                            LogWriter.Warn(Checks.class, "Combo leg not loaded", comboId, conid, message);
                            legDone();
                        }

                        private void legDone() {
                            if (left.decrementAndGet() != 0) {
                                return;
                            }
                            if (failed[0]) {
                                LogWriter.Warn(Checks.class, "Cannot resolve combo", comboId);
                                return;
                            }
                            callback.accept(build(legs));
                        }
                    });
        }
    }

    private static Contract2 build(ComboLeg[] legs) {
        List<ComboLeg> list = new ArrayList<>(legs.length);
        for (ComboLeg leg : legs) {
            list.add(leg);
        }
        Contract2 first = legs[0].getContract();
        Contract2 combo = new Contract2(0, first.getSymbol(), ColumnFilter.COMBO, first.getExchange(), first.getCurrency());
        combo.setComboDefinition(new ComboDefinition(list));
        return combo;
    }

    /** The leg ratios of the combo id, by conid; a sold leg has a negative ratio. */
    static Map<Integer, Double> legRatios(String comboId) {
        ComboKey key = new ComboKey(comboId);
        Map<Integer, Double> ratios = new java.util.LinkedHashMap<>();
        for (Integer conid : key.getConids()) {
            ratios.put(conid, key.getRatio(conid));
        }
        return ratios;
    }
}
