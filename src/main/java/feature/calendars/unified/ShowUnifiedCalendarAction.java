package feature.calendars.unified;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import feature.desktop.tiles.TileBase;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.RowSorter;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * Hotkey action that opens a unified calendar tile, with the selected contract preselected when
 * exactly one is selected.
 */
public class ShowUnifiedCalendarAction extends HotkeyAction implements HotkeyTarget {
    public static final ActionDescriptor ACTION = new ActionDescriptor(ShowUnifiedCalendarAction.class, Tags.UNIFIED_CALENDAR);
    /** The shared action, e.g. for the menu item of popup menus. */
    public static final ShowUnifiedCalendarAction INSTANCE = new ShowUnifiedCalendarAction();

    public static boolean isCalendarEnabled() {
        return getClientContext().getFeatures().isCalendarEnabled();
    }

    /** Whether the calendar can be opened, as isCalendarEnabled. */
    public static boolean isFeatureEnabled() {
        return isCalendarEnabled();
    }

    static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    /** The contracts selected in the view's window; with all, those of its link group too. */
    static List<Contract2> getContracts(final Component view, final boolean all) {
        final java.util.Set<Contract2> contracts = new java.util.LinkedHashSet<>(GroupSelector.toContracts(getSelections((Object) view)));
        if (all) {
            contracts.addAll(GroupSelector.toContracts(selectionGroupOf(view).getSelections()));
        }
        return new java.util.ArrayList<>(contracts);
    }

    /**
     * Size passed to openTile through getDefaultSize.
     */
    public static final Dimension DEFAULT_SIZE = new Dimension(1045, 700);

    public ShowUnifiedCalendarAction() {
        super(Tags.UNIFIED_CALENDAR, true, ApplicationMode.FINANCIAL_DATA);
    }

    /** For actions that open the calendar under their own name, e.g. for one kind of event. */
    protected ShowUnifiedCalendarAction(Tags tag) {
        super(tag, true, ApplicationMode.FINANCIAL_DATA);
    }

    /** The content the opened calendar shows; subclasses preset its calendar type. */
    protected UnifiedCalendarContent createContent() {
        return new UnifiedCalendarContent();
    }

    @Override
    public Dimension getDefaultSize() {
        return DEFAULT_SIZE;
    }

    @Override
    public void perform(final ClientContext clientContext, final Component view) throws ActionException {
        // Does nothing while the calendar feature is disabled, matching isEnabled and isVisible.
        if (!isCalendarEnabled()) {
            return;
        }

        final SelectionContext ctx = getSelectionContext((Object) view);
        final UnifiedCalendarContent content = createContent();
        final List<Contract2> contract = getContracts(view, false);
        // Preselect the contract only for a single selection outside a sorted view.
        if (!RowSorter.isSorted(view) && contract.size() == 1) {
            content.setContract(contract.get(0));
        }

        final TileBase tile = content.createTile();
        tile.initialize();
        final TileOpenListener listener = new TileOpenListener(this, tile);
        final ActivatableContainer container = getClientContext().getTabManager().openTile(tile, getDefaultSize(), listener, ctx);
        // A null container means no tile was opened, so no selection group is bound.
        if (container == null) {
            return;
        }
        container.bindGroup(ctx.getGroup());
    }

    @Override
    public boolean isEnabled(final SelectionGroup sg) {
        return isCalendarEnabled();
    }

    @Override
    public boolean isVisible(final SelectionGroup sg) {
        return isCalendarEnabled();
    }
}
