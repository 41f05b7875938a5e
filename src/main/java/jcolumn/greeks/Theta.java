package jcolumn.greeks;

import jclient.TopView;

import optionmodel.GreekFormatter;

/** The theta of a position: the model's last theta times the position's quantity. */
public class Theta extends PositionGreek {

    public Theta(double quantity) {
        super(quantity);
    }

    @Override
    public double perUnit(GreekFormatter greeks, TopView marketData) {
        return greeks.getLastTheta(marketData);
    }
}
