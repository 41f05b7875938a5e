package app.gui;

import belvalio.SingleSelectionSetting;

import veldaren.wintab.SelectionEventSource;
import veldaren.wintab.WintabEvent;

/**
 * Which option rights a view shows: calls, puts or both.
 */
public class RightSelectionSetting extends SingleSelectionSetting {
    private static final long serialVersionUID = 1L;

    /** What happens to the setting. */
    public enum Events implements WintabEvent {
        /** Another value was chosen. */
        SELECTION_CHANGED,
        /** The values to choose from are known. */
        REFRESHED,
        /** The chooser was hidden. */
        HIDE;

        @Override
        public boolean isDataEvent() {
            return this != HIDE;
        }
    }

    /** The events a view fires for this setting. */
    public static final SelectionEventSource DEFAULT_HANDLER = new SelectionEventSource() {
        @Override public WintabEvent getSelectionChangedEvent() { return Events.SELECTION_CHANGED; }
        @Override public WintabEvent getRefreshedEvent() { return Events.REFRESHED; }
        @Override public WintabEvent getHideEvent() { return Events.HIDE; }
    };

    /** The setting a new view starts from: nothing chosen. */
    public static final RightSelectionSetting DEFAULT = new RightSelectionSetting();

    /** Takes the choices, the choice and the enabled state of the other setting. */
    public void copyFrom(SingleSelectionSetting other) {
        if (other == null) {
            return;
        }
        setChoices(other.getChoices());
        setSelected(other.getSelectedValue());
        setEnabled(other.isEnabled());
    }
}
