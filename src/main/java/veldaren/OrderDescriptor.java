package veldaren;

import feature.algotrader.AccDistFields;

import norrivio.algo.AlgoAttributeMap;

import syvivio.OrderType;

import talnozo.Fraction;

/**
 * What an order editor shows of an order being built: its side, size, exchange and algo, the
 * stop and trail values, and where it sits in a tree of parent and child orders.
 */
public interface OrderDescriptor
{
    String getSideName();

    Fraction getQuantityFraction();

    /** The money amount of a cash-sized order; Double.MAX_VALUE when it is sized in shares. */
    double getCashAmount();

    String getExchangeName();

    OrderType getAlgoType();

    String getAlgoTypeName();

    /** Makes the order use the algo type instead of the one its settings give. */
    void setAlgoTypeOverride(OrderType orderType);

    AlgoAttributeMap getAlgoAttributes();

    AccDistFields getAccDistFields();

    double getStopLossValue();

    void setStopLoss(double stopLoss);

    double getTrailLimitValue();

    double getTrailStopValue();

    /** Number of positions the order acts on. */
    int getPositionCount();

    boolean isLocked();

    boolean isRestricted();

    boolean isChildOrder();

    boolean isTopLevel();

    /** Depth in the order tree; top-level orders are at 0. */
    int getLevel();
}
