/*
 * Tickets section of a blotter window: a divider component whose border is a toolbar of filter
 * check boxes, refresh, import and export actions, and a button to show the blotter. The toolbar
 * actions call back into the window through the static run methods, which use the owner's blotter
 * context for the filter, the tickets tile and the refresh. A font applied to the component is
 * passed on to the toolbar as well.
 */
package feature.blotter;

import feature.blotter.tickets.BlotterTicketsContent;
import feature.desktop.tiles.TileBase;
import feature.ui.DividerComponent;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;

import pelbetec.ExportTicketsAction;
import pelbetec.HotkeyAction;
import pelbetec.ImportTicketsAction;
import pelbetec.selection.SelectionContext;

import trader.action.ActionBase;
import trader.action.WindowAction;
import trader.common.Icons;
import trader.common.StyledBorder;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * The tickets window, with a toolbar to import, export and refresh tickets.
 */
public class TicketBorders extends DividerComponent {

    //-----------------------------------------------------------------------------
    // Attributes
    //-----------------------------------------------------------------------------

    /**
     * Used on first display to define size of window.
     */
    public static final Dimension PREFERRED_SIZE = new Dimension(950, 300);

    /**
     * Owner, also passed to the superclass as the parent component; the toolbar actions reach the
     * blotter context and the refresh through it.
     */
    private final AppContext owner;

    /**
     * Toolbar border; applyFont checks it for null, so a font applied before the constructor
     * assigns it is tolerated.
     */
    private final StyledBorder toolBar;

    //-----------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------

    public TicketBorders(AppContext owner) {
        // The component key and its title both come from the tickets component tag.
        super(BlotterWindowTracker.BlotterComponent.TICKETS.tag().key(), BlotterWindowTracker.BlotterComponent.TICKETS.tag().text(),
                null, (java.awt.Component) owner);

        BlotterContext plat = owner.getBlotterContext();
        this.owner = owner;

        final WindowAction importTicketsButton = new ImportAction(this, Tags.IMPORT_TICKETS, Icons.IMPORT_TICKETS);
        final WindowAction exportTicketsButton = new ExportAction(this, Tags.EXPORT_TICKETS, Icons.EXPORT_TICKETS);
        final WindowAction refreshTicketsButton = new RefreshAction(this, Tags.REFRESH_TICKETS, Icons.REFRESH_TICKETS);
        // The show-blotter action is created from the owner's blotter settings for the tickets
        // component, then given its own tooltip and icon.
        final WindowAction showBlotterButton = BlotterWindowActions.createAction(owner.getBlotterContext().getSettings(), BlotterWindowTracker.BlotterComponent.TICKETS, Tags.SHOW_BLOTTER.text());
        showBlotterButton.setTooltip(Tags.SHOW_BLOTTER_TOOLTIP.text());
        showBlotterButton.setIcon(Icons.SHOW_BLOTTER);

        // Final toolbar order is the filter check boxes, then refresh, import and export, a
        // 20-pixel gap, and the show-blotter button; the check boxes are inserted at index 0 after
        // the rest is built.
        final List<WindowAction> temp = Arrays.asList(refreshTicketsButton, importTicketsButton, exportTicketsButton);

        final List<Object> toolbarButtons = new ArrayList<>(temp);
        toolbarButtons.add(Box.createHorizontalStrut(20));
        toolbarButtons.add(showBlotterButton);
        toolbarButtons.addAll(0, createFilterCheckBoxes(plat, owner));

        // The toolbar uses the default style, becomes this component's border, and is updated so
        // it shows its buttons.
        toolBar = StyledBorder.create(StyledBorder.defaultStyle(), toolbarButtons, true, false);

        setBorder(toolBar);
        toolBar.update();
    }

    public static List<JCheckBox> createFilterCheckBoxes(BlotterContext plat,
            final AppContext owner) {

        final List<JCheckBox> checkBoxes = new ArrayList<>();
        BlotterSettings settings = plat.getSettings();
        // Without ticket filters in the settings the list stays empty, and the toolbar then begins
        // with the refresh button.
        if (settings.hasTicketFilters()) {
            // checkboxes to show accepted and unrouted tickets
            final ActionBase showAnyTicketsAction = new AcceptedUnroutedAnyAction(
                    Tags.ACCEPTED_UNROUTED_ANY, settings, owner, checkBoxes);
            final ActionBase showAllTicketsAction = new AcceptedUnroutedAllAction(
                    Tags.ACCEPTED_UNROUTED_ALL, settings, owner, checkBoxes);

            checkBoxes.add(showAnyTicketsAction
                    .createCheckBox(settings.getTicketFilter() == TicketFilter.ACCEPTED_UNROUTED_ANY));
            checkBoxes.add(showAllTicketsAction
                    .createCheckBox(settings.getTicketFilter() == TicketFilter.ACCEPTED_UNROUTED_ALL));
        }
        return checkBoxes;
    }

    //-----------------------------------------------------------------------------
    // Implementation
    //-----------------------------------------------------------------------------

    private void importTickets() {
        // Import uses the owner's current blotter filter and this component's style font.
        ImportTicketsAction.importTickets(this, owner.getBlotterContext().getFilter(), style().font());
    }

    private void exportTickets() {
        ExportTicketsAction.perform(owner, style().font());
    }

    private void showTicketsTab() {
        SelectionContext context = HotkeyAction.selectionOf((Object) this);
        // The cast needs the owner's blotter context to be a TicketsBlotterContext; the tile is
        // prepared before a window is opened for it.
        final TileBase generalTicketsView = BlotterTicketsContent.forBlotter((TicketsBlotterContext) owner.getBlotterContext()).getTile();

        generalTicketsView.prepare();
        final TicketsTileHandler handler = new TicketsTileHandler(this, generalTicketsView);
        // The selection taken from this component is applied to the new window's container, when
        // one was opened.
        final ActivatableContainer container = getApp().getTabWindowManager().openWindow(generalTicketsView, PREFERRED_SIZE, handler, context);
        if (container != null) {
            container.applySelection(context.getSelection());
        }
    }

    @Override
    protected void applyFont(Font font, boolean showStyle) {
        super.applyFont(font, showStyle);
        if (toolBar != null) {
            toolBar.setFont(font);
        }
    }

    //-----------------------------------------------------------------------------
    // Entry points for the toolbar actions
    //-----------------------------------------------------------------------------

    /**
     * The title shown in the border of a blotter's tickets section: the tickets title, followed by
     * the blotter's entity when it names one.
     */
    public static java.awt.Component createTitle(BlotterContext blotter, BlotterContext2 tickets) {
        String title = BlotterWindowTracker.BlotterComponent.TICKETS.tag().text();
        BlotterSettings settings = blotter == null ? null : blotter.getSettings();
        String entity = settings == null ? null : settings.getEntityName();
        // Example: with entity name "Desk A" the label reads the tickets title followed by " -
        // Desk A"; a null blotter, null settings, or a null or blank entity leaves the tickets
        // title alone.
        javax.swing.JLabel label = new javax.swing.JLabel(entity == null || entity.trim().isEmpty() ? title : title + " - " + entity);
        // The label is linked to the tickets table only when a tickets context is given.
        if (tickets != null) {
            label.setLabelFor(tickets.getTable());
        }
        return label;
    }

    static void runImport(TicketBorders window) {
        window.importTickets();
    }

    /** Shows the tickets anew. */
    static void runRefresh(TicketBorders window) {
        // Refresh acts only when the owner is itself a BlotterContext2; otherwise it does nothing.
        if (window.owner instanceof BlotterContext2) {
            ((BlotterContext2) window.owner).refresh();
        }
    }

    static void runExport(TicketBorders window) {
        window.exportTickets();
    }

    static void runShowTicketsTab(TicketBorders window) {
        window.showTicketsTab();
    }

}
