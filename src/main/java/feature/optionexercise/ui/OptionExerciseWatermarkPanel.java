package feature.optionexercise.ui;

import feature.optionexercise.data.OptionExerciseEvent;
import feature.optionexercise.data.OptionExerciseModel;

import jclient.JWatermark;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * The watermark of an option exercise window, kept by its table panel: shown over the window while
 * the window is frozen or inactive (its rows no longer follow the positions), hidden otherwise.
 */
class OptionExerciseWatermarkPanel implements WintabEventListener {

    private final ExerciseTablePanel panel;
    private final JWatermark watermark;

    OptionExerciseWatermarkPanel(ExerciseTablePanel panel, JWatermark watermark) {
        this.panel = panel;
        this.watermark = watermark;
        state().addListener(this);
        update();
    }

    JWatermark getWatermark() {
        return watermark;
    }

    @Override
    public void onEvent(WintabEvent event) {
        if (event instanceof OptionExerciseEvent
                && ((OptionExerciseEvent) event).getType() == OptionExerciseEvent.Type.STATE) {
            update();
        }
    }

    /** Shows or hides the watermark for the window's state. */
    void update() {
        if (watermark == null) {
            return;
        }
        OptionExerciseModel state = state();
        if (state.isFrozen() || !state.isActive()) {
            watermark.restore();
        } else {
            watermark.remove();
        }
    }

    /** Stops following the window and removes the watermark. */
    void destroy() {
        state().removeListener(this);
        if (watermark != null) {
            watermark.destroy();
        }
    }

    private OptionExerciseModel state() {
        return panel.context.getState();
    }
}
