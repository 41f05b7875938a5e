/*
 * Runnable that looks for leftover darkening glass panes. When no sidecar dialog is visible and
 * the bot web tile is not loading, it checks every visible FrameDecorator frame for a visible
 * PopupMaskPanel glass pane and queues a GlassPaneHider for each one. It logs a warning at most
 * once per run.
 */
package feature.desktop;

import java.awt.Component;
import java.awt.Frame;

import feature.bot.webui.BotWebTile;

import jclient.FrameDecorator;

import veldaren.sidecar.SidecarDialog;

import jutils.StringUtils;

class GlassPaneDarkener implements Runnable {
    final PopupMaskPanel owner;

    GlassPaneDarkener(PopupMaskPanel p) {
        owner = p;
    }

    @Override
    public void run() {
        FrameDecorator d;
        Component glassPane;
        boolean hadVisibleGlassPanes = false;
        int sidecarCount = SidecarDialog.getVisibleCount();

        if( sidecarCount != 0 ) return;
        if( BotWebTile.getLoading() ) return;
        for(Frame f: FrameDecorator.getFrames())
            if(f instanceof FrameDecorator) {
                if(!f.isVisible()) continue;
                if((glassPane = ((d=(FrameDecorator)f)).getGlassPane()) instanceof PopupMaskPanel) {
                    if(!glassPane.isVisible()) continue;
                    // The sidecar count is read again here, and the flag limits the warning to the
                    // first pane found.
                    if(!hadVisibleGlassPanes && (sidecarCount =  SidecarDialog.getVisibleCount())==0 && StringUtils.isLoggingEnabled()){
                        StringUtils.warn("No sidecars are shown, but darkening glass pane is still visible, frame - "+d.windowTag());
                        hadVisibleGlassPanes = true;
                    }
                    // The pane is hidden in a later event-queue task, not during this scan.
                    StringUtils.invokeLater(new GlassPaneHider(this,glassPane));
                    }
                }
    }
}
