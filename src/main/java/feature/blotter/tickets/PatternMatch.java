package feature.blotter.tickets;

import jalrotor.models.Callback;

/** Told when a tickets panel's filter view took its settings: the panel's filter states follow. */
class PatternMatch implements Callback<Void> {

    private final BlotterTicketsPanel panel;

    PatternMatch(BlotterTicketsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void execute(Void value) {
        panel.onFilterChanged();
        panel.onPendingFilterChanged();
    }
}
