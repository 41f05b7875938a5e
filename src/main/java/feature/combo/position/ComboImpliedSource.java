package feature.combo.position;

import jalrorio.data.ComboValueSource;

import jalrotor.position.ComboLegPosition;

import talrenex.calc.CalcView;

/** Leg values of a combo position from the legs' last prices. */
class ComboImpliedSource implements ComboValueSource {
    private final ComboPosition position;

    ComboImpliedSource(ComboPosition position) {
        this.position = position;
    }

    @Override
    public double getLegValue(int conid) {
        ComboLegPosition leg = position.getLeg(conid);
        return leg == null ? Double.MAX_VALUE : leg.getPrice(CalcView.LAST);
    }
}
