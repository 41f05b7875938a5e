/*
 * Event carrying a changed single selection setting, the component it came from, a contract and
 * the kind of change. The kind is either given directly or derived from a WintabEvent through
 * SingleSelectionSettingsDataEvent$Type.valueOf. Handlers may mark the event processed or
 * selected; both flags start false and change only through their setters.
 */
package app.utils;

import feature.event.ComponentEventSource;

import java.awt.Component;

import jclient.Contract2;

import belvalio.SingleSelectionSetting;

import veldaren.wintab.SourcedEvent;
import veldaren.wintab.WintabEvent;

/** Fired each time a single selection setting changes */
public class SelectionChangedEvent extends SourcedEvent<SingleSelectionSetting, Component>
        implements ComponentEventSource, Checks {
    private final SingleSelectionSettingsDataEvent$Type type;
    private final Contract2 client;
    private boolean selected = false;

    /** Create an instance */
    public SelectionChangedEvent(SingleSelectionSetting source, Component origin, WintabEvent e, Contract2 client) {
        // A WintabEvent that valueOf does not recognise yields type Unknown rather than failing.
        this(source, origin, SingleSelectionSettingsDataEvent$Type.valueOf(e), client);
    }

    /** Create an instance */
    public SelectionChangedEvent(SingleSelectionSetting source, Component origin, SingleSelectionSettingsDataEvent$Type type, Contract2 client) {
        super(source, origin);
        this.type = type;
        this.client = client;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Whether a handler has taken the event; later handlers leave a processed event alone. */
    private volatile boolean processed;

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
    
    /** Same contract as getClient(). */
    public Contract2 getContract() {
        return client;
    }

    /** The setting that changed. */
    public SingleSelectionSetting getSetting() {
        return getData();
    }

    public Contract2 getClient() {
        return client;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public SingleSelectionSettingsDataEvent$Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // The text shows only the change type, not the setting or the contract.
        return "ChangedSelection[" + type + "]";
    }

    @Override
    public Component getComponent() {
        // Returns the Component passed in as origin, which is what ComponentEventSource callers
        // receive.
        return super.getSource();
    }
}
