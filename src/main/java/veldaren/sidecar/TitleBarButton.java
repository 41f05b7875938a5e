/*
 * Provides a title-bar button painted by a SidecarCloseButtonUI, a new one by default. When the UI
 * reports the default 11 by 12 size, getPreferredSize stretches the button to the parent's height
 * minus its insets and the 8 and 5 pixel margins. The width is then one less than that height.
 */
package veldaren.sidecar;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import jutils.StringUtils;

public class TitleBarButton extends JButton
{
    private static final int MARGIN_SMALL = 5;
    private static final int MARGIN_MEDIUM = 8;
    private static final int MARGIN_LARGE = 11;
    private static final Dimension PREFERRED_SIZE = new Dimension(11, 12);

    public TitleBarButton(SidecarCloseButtonUI ui)
    {
        super();
        this.setUI(ui);
        this.setPreferredSize(PREFERRED_SIZE);
        this.setBorder(new EmptyBorder(MARGIN_MEDIUM, 0, MARGIN_SMALL, 0));
        this.setOpaque(false);
    }

    public TitleBarButton()
    {
        this(new SidecarCloseButtonUI());
    }

    /**
     * Example: a parent 40 high with insets of 2 and 2 gives a subtraction of 4+5+8=17, a height
     * of max(23, 12)=23 and a width of 22. A 20 high parent gives 3, which is raised to 12, with a
     * width of 11.
     */
    @Override
    public Dimension getPreferredSize()
    {
        Container parent = this.getParent();
        if (parent != null)
        {
            Dimension dim = super.getPreferredSize();
            if (SidecarDialog.getGuard() == null)
            {
                return dim;
            }

            // Only the default size is stretched to the parent's height
            if (StringUtils.sameSize(dim, PREFERRED_SIZE))
            {
                Insets insets = parent.getInsets();
                // Null insets count as zero.
                int borderHeight = (insets == null ? 0 : insets.bottom + insets.top);
                int allBorders = (borderHeight + MARGIN_SMALL + MARGIN_MEDIUM);

                int height = Math.max(parent.getHeight() - allBorders, PREFERRED_SIZE.height);
                int width = (height <= PREFERRED_SIZE.height ? PREFERRED_SIZE.height - 1 : height - 1);

                return new Dimension(width, height);
            }
        }

        return super.getPreferredSize();
    }
}
