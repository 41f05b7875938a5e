/*
 * Receives events from the wintab feed and reports each unexpected type as an error. With a null
 * flags array from PercentLookupImpl, OptionExerciseEvent instances go to
 * PercentLookupImpl.onExerciseEvent for the stored panel. Any other event type is reported through
 * StringUtils.reportError.
 */
package feature.optionexercise.ui.details;

import feature.optionexercise.data.OptionExerciseEvent;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

class InstrumentEventListener implements WintabEventListener {
    final PercentLookupImpl panel;

    InstrumentEventListener(PercentLookupImpl panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(WintabEvent event) {
        String[] flags = PercentLookupImpl.flags();
        dispatch: {
            // With a non-null flags array, dispatch is skipped and every event, including exercise
            // events, is reported as unexpected.
            if (flags == null) {
                if (!(event instanceof OptionExerciseEvent)) {
                    break dispatch;
                }

                PercentLookupImpl.onExerciseEvent(this.panel, (OptionExerciseEvent) event);
            }

            if (flags == null) {
                return;
            }
        }

        StringUtils.reportError("Unexpected event type:" + event);
    }
}
