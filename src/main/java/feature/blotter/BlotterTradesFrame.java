package feature.blotter;

import feature.ui.DividerComponent;

/** The trades section of a blotter window under its divider, titled as the trades component. */
class BlotterTradesFrame extends DividerComponent {
    private static final long serialVersionUID = 1L;

    private final FilterPanelFactory owner;
    private final BlotterWindowTracker tracker;

    BlotterTradesFrame(FilterPanelFactory owner, BlotterWindowTracker.BlotterComponent component, BlotterWindowTracker tracker, BlotterPanel trades) {
        super(component.tag().getKey(), component.tag().getCaption(), null, trades);
        this.owner = owner;
        this.tracker = tracker;
    }

    FilterPanelFactory getOwner() {
        return owner;
    }

    BlotterWindowTracker getTracker() {
        return tracker;
    }
}
