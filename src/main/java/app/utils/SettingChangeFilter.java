package app.utils;

import java.util.function.Consumer;

import belvalio.SingleSelectionSetting;

/** Ignores a setting if its selection matches the previous call */
class SettingChangeFilter extends FilteringConsumer<SingleSelectionSetting> {

    /** Create an instance */
    public SettingChangeFilter(Consumer<SingleSelectionSetting> target) {
        super(SettingChangeFilter::isDifferent, target);
    }

    /**
     * Compares the current selections by equals, not the setting instances.
     */
    private static boolean isDifferent(SingleSelectionSetting a, SingleSelectionSetting b) {
        boolean result = !a.getSelection().equals(b.getSelection() );
        return result;
    }
}
