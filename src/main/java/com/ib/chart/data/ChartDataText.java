package com.ib.chart.data;

import ji18n.Language;

/**
 * Texts the chart shows about its data and studies.
 */
public final class ChartDataText {

    /** Key of the message that a study cannot be shown for the chart's instrument. */
    private static final String STUDY_NOT_AVAILABLE = "Study_not_available_for_instrument";

    private ChartDataText() {
    }

    /**
     * The message that the study of the plugin cannot be shown for the chart's instrument, in the
     * user's language when the key has a translation.
     *
     * @param pluginId id of the plugin providing the study
     */
    public static String text(String pluginId) {
        String pattern = Language.getString(STUDY_NOT_AVAILABLE);
        if (pattern != null) {
            return Language.get(STUDY_NOT_AVAILABLE, new Object[] {pluginId});
        }
        return pluginId + " is not available for this instrument.";
    }
}
