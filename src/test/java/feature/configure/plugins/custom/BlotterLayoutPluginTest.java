/*
 * Tests how BlotterLayoutPlugin finds or creates blotter layouts named as a tag name, a space and
 * the window name. Created layouts are added to the ClientContext layout list and are then found
 * by TicketLayouts.find, so a second request returns the same object. That registry persists
 * across calls, so each test uses its own window names.
 */
package feature.configure.plugins.custom;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.blotter.BlotterWindowTracker.BlotterComponent;
import feature.blotter.LayoutType;
import feature.blotter.tickets.TicketLayouts;
import jclient.ClientContext;
import jcolumn.Layout;
import trader.common.tag.Tags;

/** The blotter's named layouts: found by their tag-prefixed name or created once, and registered for their window. */
class BlotterLayoutPluginTest {

    @Test
    void aWindowsLayoutIsCreatedOnceUnderItsTaggedNameAndRegistered() {
        // For "Desk T1" the name becomes the TICKETS_LAYOUT tag name followed by " Desk T1"; the
        // null argument gives no template.
        Layout tickets = BlotterLayoutPlugin.ticketsLayoutFor("Desk T1", null);
        assertEquals(Tags.TICKETS_LAYOUT.getTagName() + " Desk T1", tickets.getName());
        assertEquals(Layout.AssociatedTool.TOOL_BLOTTER_TICKETS, tickets.getAssociatedTool());
        assertTrue(ClientContext.instance().getLayouts().contains(tickets));
        assertSame(tickets, TicketLayouts.find("Desk T1", LayoutType.BLOTTER_TICKETS_TICKETS));
        assertSame(tickets, BlotterLayoutPlugin.ticketsLayoutFor("Desk T1", null), "found again, not rebuilt");

        Layout template = BlotterLayoutPlugin.ticketsLayoutFor("Desk T2", null);
        // Given a template, the create-ticket layout is a new object named under
        // CREATE_TICKET_LAYOUT and tied to the create-ticket tool.
        Layout fromTemplate = BlotterLayoutPlugin.createTicketLayoutFor("Desk T3", template);
        assertNotSame(template, fromTemplate, "a template is copied");
        assertEquals(Tags.CREATE_TICKET_LAYOUT.getTagName() + " Desk T3", fromTemplate.getName());
        assertEquals(Layout.AssociatedTool.TOOL_CREATE_TICKET, fromTemplate.getAssociatedTool());
    }

    @Test
    void lookupsWithoutCreationAndTheSharedTicketsKeyOfOrdersLayouts() {
        // With the final flag false, a missing layout yields null and nothing is registered, as
        // the following find shows.
        assertNull(BlotterLayoutPlugin.findOrCreateLayout("Desk T4", LayoutType.BLOTTER_TICKETS_ORDERS,
                BlotterComponent.ORDERS, Layout.AssociatedTool.TOOL_BLOTTER_TICKETS, false));
        assertNull(TicketLayouts.find("Desk T4", LayoutType.BLOTTER_TICKETS_ORDERS));

        Layout orders = BlotterLayoutPlugin.findOrCreateLayoutBridge("Desk T4", null, LayoutType.BLOTTER_TICKETS_ORDERS,
                Tags.ORDERS_LAYOUT, Layout.AssociatedTool.TOOL_BLOTTER_TICKETS, true);
        assertEquals(Tags.ORDERS_LAYOUT.getTagName() + " Desk T4", orders.getName());
        // For the orders layout type, tagFor gives the tickets layout key of the same window; for
        // the tickets type it gives the layout's own name.
        assertEquals(Tags.TICKETS_LAYOUT.getTagName() + " Desk T4",
                BlotterLayoutPlugin.tagFor(orders, LayoutType.BLOTTER_TICKETS_ORDERS));
        assertEquals(orders.getName(), BlotterLayoutPlugin.tagFor(orders, LayoutType.BLOTTER_TICKETS_TICKETS));
    }
}
