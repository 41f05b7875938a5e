package feature.optionexercise.ui;

import jclient.JWatermark;

import trader.common.ui.WatermarkHolder;

/** Hands the watermark made for the exercise window's content to its table panel. */
class NameMatchPredicate implements WatermarkHolder {

    final ExerciseTablePanel panel;

    NameMatchPredicate(ExerciseTablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void install(JWatermark watermark) {
        panel.createWatermark(watermark);
    }
}
