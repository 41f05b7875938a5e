package feature.volatilitylab.base;

import java.util.Objects;

import belvalio.SingleSelectionSetting;

import veldaren.wintab.WintabEvent;

/**
 * The exchange whose option data a volatility view uses, chosen from the exchanges the
 * underlying trades on.
 */
public class ExchangeSelectionSetting extends SingleSelectionSetting {
    private static final long serialVersionUID = 1L;

    /** What happens to the setting. */
    public enum Events implements WintabEvent {
        /** Another exchange was chosen. */
        SELECTION_CHANGED,
        /** The exchanges to choose from are known. */
        EXCHANGES_RESOLVED,
        /** The exchange chooser was hidden. */
        HIDE;

        @Override
        public boolean isDataEvent() {
            return this != HIDE;
        }
    }

    /** The events a view fires for this setting. */
    public static final veldaren.wintab.SelectionEventSource DEFAULT_HANDLER = new veldaren.wintab.SelectionEventSource() {
        @Override public WintabEvent getSelectionChangedEvent() { return Events.SELECTION_CHANGED; }
        @Override public WintabEvent getRefreshedEvent() { return Events.EXCHANGES_RESOLVED; }
        @Override public WintabEvent getHideEvent() { return Events.HIDE; }
    };

    /** The setting a new view starts from: no exchange chosen. */
    public static final ExchangeSelectionSetting DEFAULT = new ExchangeSelectionSetting();

    /** The chosen exchange; null when none is chosen. */
    public String getSelected() {
        return getSelectedValue();
    }

    public String getSelectedExchange() {
        return getSelectedValue();
    }

    /** Back to no choice. */
    public void reset() {
        setDefaults();
    }

    /** Takes the exchanges, the choice and the enabled state of the other setting. */
    public void copyFrom(ExchangeSelectionSetting other) {
        if (other == null) {
            return;
        }
        setChoices(other.getChoices());
        setSelected(other.getSelectedValue());
        setEnabled(other.isEnabled());
    }

    /** Takes the other setting's state; true when the chosen exchange changed. */
    public boolean updateFrom(ExchangeSelectionSetting other) {
        if (other == null) {
            return false;
        }
        boolean changed = !Objects.equals(getSelectedValue(), other.getSelectedValue());
        copyFrom(other);
        return changed;
    }
}
