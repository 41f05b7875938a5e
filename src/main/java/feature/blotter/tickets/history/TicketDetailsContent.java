package feature.blotter.tickets.history;

import feature.blotter.BlotterWindowTracker.BlotterWindowType;
import feature.blotter.lighttile.BlotterLightTileContent;
import feature.desktop.tiles.TileBase;
import feature.destination.DestinationType;
import feature.destination.DestinationUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import veldaren.wintab.WintabColorSchemaStyle;

import trader.common.factory.ApplicationFactory;
import trader.tab.ActivatableContainer;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class TicketDetailsContent extends BlotterLightTileContent {
    private static DestinationUtil getDestinationContext() {
        return getAppContext().getServiceFacade().getDestinations();
    }

    /**
     * True while the layout is being changed.
     */
    private final transient AtomicBoolean updating = new AtomicBoolean();

    public TicketDetailsContent() {
    }

    /**
     * 
     * @return the day range.
     */
    public int getDayRange() {
        return m_dayRange;
    }

    /**
     * @param days the day range to set.
     */
    public void setDayRange(final int days) {
        m_dayRange = days;
    }

    /**
     * Defaults to one day; setDayRange accepts any value without checking it.
     */
    private int m_dayRange = 1;

    /** The trades columns the user chose for the blotter, which the ticket history's columns follow. */
    public talrenex.ExecTableColumnCollection getColumnSettings() {
        return getAppContext().getSettings().getBlotterSettings().getBlotterConfig().getColumnSettings();
    }

    /** The name the ticket history's columns are kept under: the content's layout, else the ticket details layout. */
    public synchronized String getLayoutKey() {
        return m_layoutName != null ? m_layoutName : "TICKET_DETAILS_LAYOUT";
    }

    private TicketDetailsContent(final WintabColorSchemaStyle cs, final String owner, final DestinationType mode, final String formatTemplate,
            final String clientAndAccount) {
        super(cs, owner, mode, formatTemplate, clientAndAccount);
        // Only this constructor sets the layout name; the public no-argument constructor leaves it
        // unset.
        setLayoutName("TICKET_DETAILS_LAYOUT");
    }

    @Override
    public void onLayoutChanged(final int frameState, final ActivatableContainer source) {
        // The flag is true only for the duration of the superclass call.
        updating.set(true);
        super.onLayoutChanged(frameState, source);
        updating.set(false);
    }

    protected TicketDetailsPanel createDetailsTile() {
        // An unconfigured content starts configuration and returns null, so createTile can yield
        // no tile.
        if (isConfigured()) {
            return new TicketDetailsPanel(this, updating.get());
        }
        getDestinationContext().configure(this);
        return null;
    }

    @Override
    public BlotterWindowType getWindowType() {
        return BlotterWindowType.TICKET_DETAILS;
    }

    @Override
    protected Tag getTagSource() {
        return Tags.TICKET_DETAILS;
    }

    /**
     * Creates a content; the given color scheme is not used, the content always gets IBIS_BLACK.
     * 
     * @param cs
     * @param owner
     * @param mode
     * @param formatTemplate
     * @param clientAndAccount
     * @return the new content.
     */
    public static TicketDetailsContent create(final WintabColorSchemaStyle cs, final String owner, final DestinationType mode,
            final String formatTemplate, final String clientAndAccount) {
        return new TicketDetailsContent(WintabColorSchemaStyle.IBIS_BLACK, owner, mode, formatTemplate, clientAndAccount);
    }

    /**
     * 
     * @param baseTitle
     * @param detected
     * @param clientAndAccount
     * @return the formatted title, or the base title if there is no blotter history.
     */
    public static String formatTitle(final String baseTitle, final boolean detected, final boolean clientAndAccount) {
        final ApplicationFactory servicefacade = getAppContext().getApplicationFactory();
        // A missing application factory or blotter history both fall back to the plain base title.
        final TicketDetailsWindow history = servicefacade == null ? null : getAppContext().getApplicationFactory().getBlotterHistory();
        if (history == null) {
            return baseTitle;
        }
        // "%s" is appended for the history formatter to fill; the checker result is passed only
        // when clientAndAccount is set.
        return history.format(baseTitle + "%s", detected, clientAndAccount ? getAppContext().getAwtChecker().result() : null);
    }

    @Override
    protected TileBase createTile() {
        return createDetailsTile();
    }


}
