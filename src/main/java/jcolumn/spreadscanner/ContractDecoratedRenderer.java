/*
 * Renders a cell as a text panel with two small label icons, a color swatch and a delete marker,
 * placed before the text. The labels are created lazily by initSupportIcons, and
 * createWraAwarePanel builds the IconTextPanel around them once. updateIcons refreshes the icons
 * for each row and returns the fixed icon width, and setText forwards text to the panel once it
 * exists. Like the columns, most steps branch on AbstractSpreadScannerColumn's shared labels
 * array.
 */
package jcolumn.spreadscanner;

import feature.spreadscanner.RendererShapeSelector;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jcolumn.LayeredTextRenderer;
import jcolumn.ToolTipPanel;
import jcolumn.style.StyleDecoratedRenderer;

import jutils.StringUtils;

import trader.common.Icons;

public class ContractDecoratedRenderer extends StyleDecoratedRenderer
{

    /**
     * Width in pixels that updateIcons reports for the icon area, whatever icons are shown.
     */
    private static final int ICON_WIDTH = 18;
    private IconTextPanel m_display;
    private JLabel m_checkBox;
    private JLabel m_deleteBox;

    public JLabel checkBox()
    {
        return m_checkBox;
    }

    /**
     * While labels is set, the check label is created only once; the delete label is created after
     * the check label's first border is set.
     */
    private void initSupportIcons()
    {
        final String[] nsData = AbstractSpreadScannerColumn.getLabels();
        if (nsData != null)
        {
            if (m_checkBox != null)
                return;
            m_checkBox = new CheckLabel(this, "Check");
        }
        m_checkBox.setBorder(BorderFactory.createEmptyBorder(2, 4, 0, 2));
        m_deleteBox = new DeleteLabel(this, "Delete");
    }

    /**
     * Call order matters: initSupportIcons runs first, so the labels exist before their icons are
     * set. The swatch is white for a selected row and the row's own color otherwise. While labels
     * is set, the delete icon and its padding appear only when the row has a delete action, and
     * are cleared otherwise.
     */
    public int updateIcons(RendererShapeSelector row, JComponent owner, boolean isSelected)
    {
        final String[] nsData = AbstractSpreadScannerColumn.getLabels();
        initSupportIcons();
        Color baseColor = isSelected ? Color.white : row.getColor();
        m_checkBox.setIcon(new ColorSwatchIcon(baseColor));
        m_checkBox.setBorder(BorderFactory.createEmptyBorder(2, 4, 0, 4));
        if (nsData != null)
        {
            if (row.getDeleteAction() == null)
            {
                m_deleteBox.setIcon(null);
                m_deleteBox.setBorder(BorderFactory.createEmptyBorder());
                if (nsData == null)
                {
                    m_deleteBox.setIcon(Icons.DELETE.getIcon());
                    m_deleteBox.setVerticalAlignment(SwingConstants.CENTER);
                    m_deleteBox.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 2));
                }
            } else {
                m_deleteBox.setIcon(Icons.DELETE.getIcon());
                m_deleteBox.setVerticalAlignment(SwingConstants.CENTER);
                m_deleteBox.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 2));
            }
        } else {
            m_deleteBox.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 2));
        }
        // Side effect on the static labels shared by every column: until StringUtils reports
        // ready, each call replaces them with a fresh two-slot array.
        if (!StringUtils.isReady())
            AbstractSpreadScannerColumn.setLabels(new String[2]);
        return ICON_WIDTH;
    }

    /**
     * Builds the IconTextPanel at most once while labels is set, with the check and delete labels
     * as its leading components, in that order.
     */
    private ToolTipPanel createWraAwarePanel()
    {
        final String[] nsData = AbstractSpreadScannerColumn.getLabels();
        IconTextPanel panel = m_display;
        if (nsData != null)
        {
            if (m_display == null)
            {
                initSupportIcons();
                m_display = new IconTextPanel(this, new JComponent[]
                {
                    m_checkBox, m_deleteBox
                }, null);
            }
            panel = m_display;
        }
        return panel;
    }

    /**
     * Text that arrives before the panel exists is dropped while labels is set, rather than
     * failing.
     */
    @Override
    public void setText(String text)
    {
        final String[] nsData = AbstractSpreadScannerColumn.getLabels();
        IconTextPanel panel = m_display;
        if (nsData != null)
        {
            if (m_display == null)
                return;
            panel = m_display;
        }
        panel.showText(text);
    }

    @Override
    protected LayeredTextRenderer createDefaultMultiTextRenderer()
    {
        // The decorated text renderer receives this renderer for both of its arguments.
        return new DecoratedTextRenderer(this, this);
    }

}
