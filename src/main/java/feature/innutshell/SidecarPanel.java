package feature.innutshell;

import feature.bot.BotUtilities;
import feature.bot.webui.BotWebContent;
import feature.desktop.tiles.TileBase;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Window;

import veldaren.sidecar.SidecarContentPanel;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/**
 * The bot sidecar: a bot tile shown in a sidecar docked to a window. Keys typed in the sidecar
 * that nothing consumed go on to the tile's bot panel.
 */
public class SidecarPanel extends SidecarDialog {
    private final TileBase tile;

    public SidecarPanel(Window owner, SidecarPlacement placement) {
        super(owner, placement, FontType.IB_BOT);
        tile = new BotWebContent().getTile();
        SidecarContentPanel body = new SidecarContentPanel(BotUtilities.getBotDisplayName(), FontType.IB_BOT);
        body.setLayout(new BorderLayout());
        body.add(tile, BorderLayout.CENTER);
        getContent().setBody(body);
        addKeyListener(new BotKeyForwarder(this));
    }

    /** The bot tile the sidecar shows. */
    static TileBase getComponentOf(SidecarPanel panel) {
        return panel.tile;
    }
}
