/*
 * Values a position snapshot by passing the position's contract, the quantity fixed at
 * construction, the snapshot's quantity and the snapshot's CalcResult for aggregation NONE to
 * PositionCalculator.calculate. With no init state, 0.0 is returned when that result is missing or
 * invalid, has no price, the snapshot quantity is not valid, or the calculation is missing or
 * invalid.
 */
package talrenex;

import feature.combo.position.ComboPositionAggregation;

import talrenex.calc.CalcResult;

import jtable.row.PositionCalculator;

import jclient.ContractKey;

import jutils.Quantity;

class PositionValueFunction implements ValueSource {
    final double quantity;
    final PositionColumns position;

    PositionValueFunction(PositionColumns position, double quantity) {
        this.position = position;
        this.quantity = quantity;
    }

    @Override
    public double getValue(PositionSnapshot snapshot) {
        String[] initState = OrderExecution.getInitState();
        double value = 0.0D;
        // The same result is used for the price check and as the last argument to the calculator.
        CalcResult close = snapshot.getResult(ComboPositionAggregation.NONE);
        CalcResult result = close;
        if (initState == null) {
            if (result == null) {
                return value;
            }

            result = close;
        }

        boolean flag = result.isInvalid();
        if (initState == null) {
            if (flag) {
                return value;
            }

            double price = close.getPrice();
            // Double.MAX_VALUE is taken as "no price", so such a result yields 0.0.
            flag = price != Double.MAX_VALUE;
        }

        if (flag && Quantity.isValid(snapshot.getQuantity())) {
            // The contract is found by position.contractId among the model's contracts.
            CalcResult calculated = PositionCalculator.calculate(this.position.getModel().getContracts().get(ContractKey.of(this.position.contractId)), this.quantity, snapshot.getQuantity(), close);
            if (initState == null) {
                if (calculated == null) {
                    return value;
                }

                // An invalid calculation leaves the value at 0.0 rather than using its amount.
                if (!calculated.isInvalid()) {
                    value = calculated.getAmount().doubleValue();
                }
            } else {
                value = calculated.getAmount().doubleValue();
            }
        }

        return value;
    }
}
