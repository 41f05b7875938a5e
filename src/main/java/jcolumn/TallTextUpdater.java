/*
 * Updates an ESG tooltip's text pane. If the pane's preferred height comes out as zero, it is
 * given a height of 180 pixels.
 */
package jcolumn;

import java.awt.Dimension;

import feature.ui.ESGTooltipModel;
import feature.ui.TooltipHost;
import jutils.StringUtils;

final class TallTextUpdater
    extends ESGTooltipModel
{
    TallTextUpdater( TooltipHost parent)
    {
        super(parent);
    }

    @Override
    public void updateText( String text)
    {
        if (Column.isReleaseMode())
        {
            // Text that StringUtils does not count as non-empty returns early and leaves the pane
            // as it is.
            if (!StringUtils.isNotEmpty(text))
            {
                return;
            }

            getTextPane().setText(text);

            getTextPane().invalidate();

            // Clearing the preferred size lets the pane measure it again from the new text before
            // the height check below.
            getTextPane().setPreferredSize(null);
        }

        Dimension size = getTextPane().getPreferredSize();

        if (size.getHeight() == 0)
        {
            getTextPane().setPreferredSize(new Dimension((int)size.getWidth(),
                                                              180));
        }
    }
}
