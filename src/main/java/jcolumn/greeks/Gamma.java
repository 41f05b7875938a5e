package jcolumn.greeks;

import jclient.TopView;

import optionmodel.GreekFormatter;

/** The gamma of a position: the model's last gamma times the position's quantity. */
public class Gamma extends PositionGreek {

    public Gamma(double quantity) {
        super(quantity);
    }

    @Override
    public double perUnit(GreekFormatter greeks, TopView marketData) {
        return greeks.getLastGamma(marketData);
    }
}
