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

    @Override
    protected TileContent createContent() {
        return new CreateTicketPanel(this);
    }
}
