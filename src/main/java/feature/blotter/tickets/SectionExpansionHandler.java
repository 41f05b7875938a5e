package feature.blotter.tickets;

/** Carries the open or closed state of a tickets tab's section over to the panel's controller. */
class SectionExpansionHandler {

    private final TicketsPanelController controller;

    SectionExpansionHandler(TicketsPanelController controller) {
        this.controller = controller;
    }

    /** The tab opened (true) or closed the tickets section. */
    void apply(boolean expanded) {
        controller.updateDividerState(expanded);
    }
}
