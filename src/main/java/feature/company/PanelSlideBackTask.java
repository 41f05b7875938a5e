package feature.company;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.selector.menu.AbstractMenuLayout;

/**
 * Slides a panel of the ticker search dialog back into view from the side: its width grows from
 * nothing to its natural width as the animation runs.
 */
class PanelSlideBackTask extends AbstractMenuLayout<JPanel>
{
    /** The task that put the panel back in place. */
    final Runnable owner;
    private final Dimension naturalSize;

    /**
     * @param owner the task that put the panel back in place
     * @param panel the panel shown
     * @param minimumWidth the width the panel starts from
     * @param delay the milliseconds between animation steps
     */
    PanelSlideBackTask( Runnable owner, JPanel panel, int minimumWidth, int delay )
    {
        super( panel, minimumWidth, delay );
        this.owner = owner;
        this.naturalSize = new Dimension( panel.getPreferredSize() );
    }

    @Override
    public JComponent getPanel()
    {
        return getComponent();
    }

    @Override
    protected void layout( double ratio )
    {
        int width = (int) Math.round( getMinimumWidth() + ( naturalSize.width - getMinimumWidth() ) * ratio );
        // The natural size is restored at the end, so later layouts are free to resize the panel.
        getComponent().setPreferredSize( ratio >= 1 ? null : new Dimension( Math.max( 0, width ), naturalSize.height ) );
        getComponent().revalidate();
        getComponent().repaint();
    }
}
