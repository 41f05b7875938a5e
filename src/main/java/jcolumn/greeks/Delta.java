package jcolumn.greeks;

import jclient.TopView;

import optionmodel.GreekFormatter;

/** The delta of a position: the model's last delta times the position's quantity. */
public class Delta extends PositionGreek {

    public Delta(double quantity) {
        super(quantity);
    }

    @Override
    public double perUnit(GreekFormatter greeks, TopView marketData) {
        return greeks.getLastDelta(marketData);
    }
}
