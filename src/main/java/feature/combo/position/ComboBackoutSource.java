package feature.combo.position;

import jalrorio.data.ComboPriceSource;

import jalrotor.position.ComboLegPosition;

/** Leg prices of a combo position from the average costs of the legs' backout parts. */
class ComboBackoutSource implements ComboPriceSource {
    private final ComboPosition position;

    ComboBackoutSource(ComboPosition position) {
        this.position = position;
    }

    @Override
    public double getLegPrice(int conid) {
        ComboLegPosition leg = position.getLeg(conid);
        return leg == null ? Double.MAX_VALUE : leg.getBackoutAvgCost();
    }
}
