/*
 * Builds a tile that shows the tickets of the content's blotter in a blotter view placed in the
 * centre of a border layout. The view's rules let a non-null order through when the blotter's
 * ticket filter accepts it, or when there is no filter.
 */
package feature.blotter.tickets;

import java.awt.BorderLayout;

import feature.blotter.BlotterContext2;
import feature.blotter.BlotterSettings;
import feature.blotter.OrderRules;
import feature.blotter.TicketFilter;
import feature.blotter.TicketsBlotterContext;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;

import trader.common.tag.Tags;
import trader.order.OrderOptions;

/** A tile showing the tickets of one blotter, as its tickets section does, filtered the same way. */
class TicketsTile extends TileBase {
    private static final long serialVersionUID = 1L;

    private final BlotterTicketsContent content;

    TicketsTile(BlotterTicketsContent content) {
        super(content);
        this.content = content;
    }

    @Override
    public String getTitle() {
        return Tags.TICKETS.getText();
    }

    @Override
    protected TileContent createContent() {
        TicketsBlotterContext blotter = content.getBlotter();
        // The settings are read once, when the content is built; a later settings object is not
        // seen.
        BlotterSettings settings = blotter.getSettings();
        // The filter is read from those settings on every call, and the check flag is ignored.
        // With null settings or no filter, any non-null order passes.
        OrderRules rules = (order, check) -> {
            TicketFilter filter = settings == null ? null : settings.getTicketFilter();
            return order != null && (filter == null || filter.comply(order));
        };
        TileContent view = new TileContent(this);
        view.add(new BlotterContext2(blotter, rules, OrderOptions.DEFAULT, settings, true), BorderLayout.CENTER);
        return view;
    }
}
