/*
 * Tooltip for a single tile that renders HTML content whose link opens the tear sheet for the
 * tile's current instrument, and that hides itself when given blank text.
 */
package feature.quotedetails.graphical.ui.tile;

import feature.ui.ESGDisplayConfig;
import feature.ui.HtmlTooltipPanel;
import feature.ui.TooltipManager;
import feature.ui.TooltipPanel;
import feature.ui.TooltipPolicy;

import javax.swing.JComponent;

import pelbetec.ShowTearSheetAction;

import jutils.StringUtils;

/**
 * Tooltip for a single quote tile
 */
class TileTooltipPanel extends ESGDisplayConfig
{
    final AppContext tile;

    TileTooltipPanel(
            AppContext tile,
            JComponent owner,
            TooltipPolicy displayPolicy,
            JComponent... parents)
    {
        super(owner, displayPolicy, parents);
        this.tile = tile;
    }

    @Override
    protected TooltipPanel createContent(TooltipPolicy displayPolicy)
    {
        // The link action is bound to this panel, so each tooltip opens the tear sheet for its own
        // tile.
        return new HtmlTooltipPanel().addLinkAction(this::showTearSheet);
    }

    /**
     * Hides the tooltip instead of showing empty text
     */
    @Override
    public void setTipText(String text)
    {
        // Blank text hides any open tooltip through the manager instead of updating this panel, so
        // the panel keeps its previous text.
        if (StringUtils.isNotBlank(text))
        {
            super.setTipText(text);
        }
        else
        {
            TooltipManager.hide();
        }
    }

    private void showTearSheet()
    {
        // Opens the tear sheet for the tile's instrument.
        ShowTearSheetAction.show(tile.currentInstrument());
    }
}
