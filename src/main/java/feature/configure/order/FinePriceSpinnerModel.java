/*
 * Reference-price spinner model whose step is fixed at 0.005 for any value, half the 0.01 step of
 * PriceSpinnerModel.
 */
package feature.configure.order;

import javax.swing.JComponent;

import jclient.Contract2;

import veldaren.spinner.ReferencePriceSpinnerModel;

final class FinePriceSpinnerModel extends ReferencePriceSpinnerModel {
    FinePriceSpinnerModel( Contract2 contract, JComponent component, boolean optional) {
        super( contract, component, optional);
    }

    @Override
    public Number getStep( Number value) {
        return Double.valueOf( 0.005d);
    }
}
