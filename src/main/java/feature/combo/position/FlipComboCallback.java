/*
 * Completes a request for a flipped combo contract. On success the returned contract is applied
 * with the requested flip flag. On error the original combo contract is applied with the flag
 * inverted, so both outcomes end in a call to applyEcTo with the same onDone.
 */
package feature.combo.position;

import jclient.Contract2;

import trader.common.data.DataCallback;

class FlipComboCallback implements DataCallback
{
    final Contract2 combo;

    final ComboPosition context;
    final boolean flip;
    final Runnable onDone;

    FlipComboCallback(ComboPosition context, boolean flip, Runnable onDone, Contract2 combo) {
        this.context = context;
        this.flip = flip;
        this.onDone = onDone;
        this.combo = combo;
    }

    @Override
    public void onSuccess(Contract2 ec) {
        ComboPosition.applyEcTo(context, ec, flip, onDone);
    }

    @Override
    public void onError(String errorMessage) {
        ComboPositionManager.LOG.info(String.format("Unable to flip combo:%s", errorMessage));

        ComboPosition.applyEcTo(context, combo, !flip, onDone);
    }
}
