/*
 * Desktop tile content for the impact dashboard, limited to a single instance; createTile and
 * createView both build an ImpactTile bound to this content. The open flag is transient, so Java
 * serialization skips it, and restore only logs before running the inherited restore.
 */
package feature.impact;

import feature.desktop.tiles.LightTileContent;
import feature.desktop.tiles.TileBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.tab.ActivatableContainer;

public class ImpactContent extends LightTileContent {
    private static final Logger logger = LogManager.getLogger();
    private transient boolean impactOpen;

    protected ImpactTile createView() {
        return new ImpactTile(this);
    }

    @Override
    protected boolean isSingleInstance() {
        return true;
    }

    @Override
    public boolean isOpen() {
        return impactOpen;
    }

    public void setImpactOpen(boolean impactOpen) {
        this.impactOpen = impactOpen;
    }

    @Override
    public void restore(int viewBlockIndex, ActivatableContainer containerToRenderTo) {
        logger.info("ImpactContent: restore Impact window from setting");
        super.restore(viewBlockIndex, containerToRenderTo);
    }

    @Override
    protected TileBase createTile() {
        return createView();
    }

}
