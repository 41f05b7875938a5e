package feature.company;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.selector.menu.AbstractMenuLayout;

/**
 * Slides a panel of the ticker search dialog into view from the top: its height grows from
 * nothing to its natural height as the animation runs.
 */
class PanelSlideTask extends AbstractMenuLayout<JPanel>
{
    /** The task that put the panel in place. */
    final Runnable owner;
    private final Dimension naturalSize;

    /**
     * @param owner the task that put the panel in place
     * @param panel the panel shown
     * @param minimumHeight the height the panel starts from
     * @param delay the milliseconds between animation steps
     */
    PanelSlideTask( Runnable owner, JPanel panel, int minimumHeight, int delay )
    {
        super( panel, minimumHeight, delay );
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
        int height = (int) Math.round( getMinimumWidth() + ( naturalSize.height - getMinimumWidth() ) * ratio );
        // The natural size is restored at the end, so later layouts are free to resize the panel.
        getComponent().setPreferredSize( ratio >= 1 ? null : new Dimension( naturalSize.width, Math.max( 0, height ) ) );
        getComponent().revalidate();
        getComponent().repaint();
    }
}
