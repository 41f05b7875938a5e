/*
 * In release mode, puts non-empty text on the tooltip pane; it then clears the pane's preferred
 * size so the pane measures itself from its content.
 */
package jcolumn;

import feature.ui.TooltipContent;
import jutils.StringUtils;

final class TextUpdater
    extends TooltipContent
{
    @Override
    public void updateText(String text)
    {
        if (Column.isReleaseMode())
        {
            if (!StringUtils.isNotEmpty(text))
            {
                return;
            }

            getTextPane().setText(text);

            getTextPane().invalidate();
        }

        getTextPane().setPreferredSize(null);
    }
}
