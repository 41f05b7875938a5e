package feature.combo.matrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import feature.combo.json.ComboMode;
import feature.combo.json.ComboModeConstants;

import jclient.Contract2;
import jclient.ContractRegistry;
import jclient.Instrument2;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jalrorio.ComboSecDef;

import jsecdef.DerivativeCacheEntry;

/**
 * One candidate combo of a matrix cell: the cell's key and the legs that make the combo (for a
 * calendar spread the back month bought and the front month sold at one strike).
 */
public final class MatrixCell {

    private final MatrixKey key;
    private final List<ComboLeg> legs;
    private final ContractRegistry registry;

    public MatrixCell(MatrixKey key, List<ComboLeg> legs, ContractRegistry registry) {
        this.key = key;
        this.legs = new ArrayList<>(legs);
        this.registry = registry;
    }

    public MatrixKey getKey() {
        return key;
    }

    public List<ComboLeg> getLegs() {
        return Collections.unmodifiableList(legs);
    }

    /**
     * The cell's combo as the mode trades it, defined by the combo definition of the config. The
     * combo page and strategy modes trade the combo contract, so it is registered with the
     * contracts; leg-by-leg modes trade its legs, so the combo is built with them but not
     * registered. Empty without a config or a leg without a contract.
     */
    public Optional<Instrument2> lookup(ComboMode mode, ComboSecDef config) {
        DerivativeCacheEntry entry = config == null ? null : config.getSecDef();
        if (entry == null || legs.isEmpty()) {
            return Optional.empty();
        }
        List<ComboLeg> copies = new ArrayList<>();
        List<Contract2> contracts = new ArrayList<>();
        for (ComboLeg leg : legs) {
            if (leg.getContract() == null) {
                return Optional.empty();
            }
            copies.add(leg.clone());
            contracts.add(leg.getContract());
        }
        ComboDefinition definition = new ComboDefinition(copies);
        boolean legByLeg = mode != null && ComboModeConstants.DEFAULT_MODE.getId().equals(mode.getId());
        Contract2 combo;
        if (legByLeg) {
            combo = new Instrument2(entry.getConid(), entry.getSymbol(), jfix.ColumnFilter.COMBO, entry.getExchange(),
                    entry.getCurrency());
            combo.setLegs(contracts);
            combo.setComboDefinition(definition);
        } else {
            combo = registry.createCombo(entry, definition);
        }
        return combo == null ? Optional.empty() : Optional.of(Instrument2.of(combo));
    }

    @Override
    public String toString() {
        return key + " " + legs;
    }
}
