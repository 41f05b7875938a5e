/*
 * Turns a combo quote into a direct calculation and passes the result on to the model through
 * ComboResultDispatcher. The model is held weakly. A quote is acted on only while this object is
 * still the model's active listener. Rejections and failures send Double.MAX_VALUE as both values.
 */
package trader.option.combo;

import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import optionmodel.EquityOptionModel;
import optionmodel.EquityOptionModel$CalculationMode;

class ComboQueryListener implements trader.common.data.DataCallback, jalrorio.dn.CalculationListener {
    /**
     * Held weakly, so a pending query does not keep a discarded model in memory.
     */
    private final WeakReference<ComboModel> modelRef;
    private final int multiplier;

    ComboQueryListener(final ComboModel model, final int multiplier) {
        this.modelRef = new WeakReference<ComboModel>(model);
        this.multiplier = multiplier;
    }

    @Override
    public void onQuote(final Contract2 quote) {
        final ComboModel model = this.modelRef.get();
        if (ComboContext.probe() != null || model != null) {
            if (ComboModel.activeListener(model) == this) {
                new jalrorio.dn.DeltaGate().submit(quote, EquityOptionModel$CalculationMode.DIRECT, this);
            }
        }
    }

    @Override
    public void onQueryRejected(final String info) {
        ComboContext.logger().info(" combo query rejected: " + info);
        this.dispatchResult(Double.MAX_VALUE, Double.MAX_VALUE);
    }

    @Override
    public void onResult(final double unit, final double total) {
        // The total is scaled by the multiplier and sent first, with the unit value second; a
        // total of 1.5 with multiplier 100 gives 150.
        final double adjusted = total * this.multiplier;
        this.dispatchResult(adjusted, unit);
    }

    @Override
    public void onFailure(final String error) {
        this.dispatchResult(Double.MAX_VALUE, Double.MAX_VALUE);
    }

    // Hands the result to the model on the Swing event thread.
    private void dispatchResult(final double adjusted, final double unit) {
        SwingUtilities.invokeLater(new ComboResultDispatcher(this, adjusted, unit));
    }

    /**
     * Gives ComboResultDispatcher the same weak reference, so it can check the model again when it
     * runs.
     */
    static WeakReference getModelRef(final ComboQueryListener listener) {
        return listener.modelRef;
    }
}
