package feature.blotter.createticket;

import feature.blotter.BlotterSettings;
import feature.configure.plugins.custom.section.SectionFlags;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.desktop.tiles.LightTileContent;
import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;

import ji18n.Language;

/**
 * The tile of the create-ticket view: the blotter whose settings it uses and the settings section
 * its toolbar opens. Its content is a {@link CreateTicketPanel}.
 */
public class PromoAction extends TileBase {

    private static final long serialVersionUID = 1L;

    /** Set by the panels when they are built before the application is ready; null until then. */
    private static volatile int[] state;

    private final BlotterSettings blotterSettings;
    private SectionFlags sectionFlags;
    private ColumnSettings columnSettings;

    /** The column layout the create-ticket table shows its rows in. */
    public static final class ColumnSettings {
        private volatile jcolumn.Layout layout;

        ColumnSettings(jcolumn.Layout layout) {
            this.layout = layout;
        }

        public jcolumn.Layout getLayout() {
            return layout;
        }

        public void setLayout(jcolumn.Layout layout) {
            this.layout = layout;
        }
    }

    public PromoAction(LightTileContent content, BlotterSettings blotterSettings) {
        super(content);
        this.blotterSettings = blotterSettings;
    }

    public static int[] getState() {
        return state;
    }

    public static void setState(int[] value) {
        state = value;
    }

    /** The settings of the blotter the view creates tickets for. */
    public BlotterSettings getBlotterSettings() {
        return blotterSettings;
    }

    /** The settings section of the create-ticket windows, made on first use. */
    public synchronized SectionFlags getSectionFlags() {
        if (sectionFlags == null) {
            sectionFlags = new SectionFlags(ConfigTreeNode.CONFIG_BLOTTER_CREATE_TICKET_WINDOWS, null,
                Language.getString("Blotter_Create_Ticket_Desc"));
        }
        return sectionFlags;
    }

    /** The column settings of the create-ticket table, starting from the blotter's orders layout. */
    public synchronized ColumnSettings getColumnSettings() {
        if (columnSettings == null) {
            columnSettings = new ColumnSettings(blotterSettings.getPrimaryLayout());
        }
        return columnSettings;
    }

    /** The component that shows the view: the tile's content panel. */
    public java.awt.Component getViewComponent() {
        return getContentPanel();
    }

    @Override
    protected TileContent createContent() {
        return new CreateTicketPanel(this);
    }
}
