package feature.combo.position;

import jalrorio.data.ComboPriceSource;

/** Leg prices of a combo position from the legs' average costs. */
class ComboGreeksSource implements ComboPriceSource {
    private final ComboPosition position;

    ComboGreeksSource(ComboPosition position) {
        this.position = position;
    }

    @Override
    public double getLegPrice(int conid) {
        return position.getLegAvgCost(conid);
    }
}
