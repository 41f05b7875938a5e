package feature.optionexercise.ui;

import jclient.JWatermark;

import trader.common.ui.PercentLookupImpl;

/** Hands the watermark made for the exercise window's content to its table panel. */
class NameMatchPredicate implements PercentLookupImpl {

    final ExerciseTablePanel panel;

    NameMatchPredicate(ExerciseTablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void install(JWatermark watermark) {
        panel.createWatermark(watermark);
    }
}
