/*
 * A tooltip for the search text field whose content is a SearchRowPanel created by createContent.
 * refreshContent and applyFont pass through to that panel. Until createContent has run there is no
 * panel, and in display mode 0 both calls then do nothing.
 */
package feature.search.ui;

import feature.ui.DataSource;
import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPolicy;

import java.awt.Font;

import javax.swing.JComponent;

@SuppressWarnings("serial")
class SearchToolTip extends ESGDisplayConfig {

    private SearchRowPanel toolTipPeer;

    private SearchToolTip(final JComponent component, final JComponent[] resultComponents) {
        super(component, DEFAULT_OPTIONS, resultComponents);
    }

    @Override
    protected DataSource createContent(final TooltipPolicy requestHandler) {
        // The tooltip's component must be a SearchTextField, because it is cast here.
        toolTipPeer = new SearchRowPanel((SearchTextField) getComponent(), null);
        return toolTipPeer;
    }

    public void refreshContent() {
        final int displayMode = SearchWindow.getDisplayMode();
        if (displayMode == 0) {
            if (toolTipPeer == null) {
                return;
            }
        }
        toolTipPeer.refreshExtra();
    }

    public void applyFont(final Font font) {
        final int displayMode = SearchWindow.getDisplayMode();
        if (displayMode == 0) {
            if (toolTipPeer == null) {
                return;
            }
        }
        toolTipPeer.applyFont(font);
    }

    SearchToolTip(final JComponent component, final JComponent[] resultComponents, final ToolTipAccess access) {
        this(component, resultComponents);
    }
}
