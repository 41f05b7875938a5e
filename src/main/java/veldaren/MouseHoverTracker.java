/*
 * Tracks whether the mouse is over the first shape from a component's region provider and repaints
 * the component only when that state flips. The public constructor attaches a motion listener and
 * a mouse listener built around this tracker, and updateState takes each event plus an exit flag.
 */
package veldaren;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class MouseHoverTracker
{
    public boolean isInside()
    {
        return inside;
    }

    /**
     * Creates a new MouseHoverTracker object.
     */
    private MouseHoverTracker()
    {
        // Attaches no listeners and tracks no component.
        this.component = null;
        this.regions   = null;
    }

    /**
     * Creates a new MouseHoverTracker object.
     */
    public MouseHoverTracker( JComponent component, ShapeProvider regions )
    {
        this.component = component;
        this.regions   = regions;
        this.component.addMouseMotionListener( new JournalEditorListener( this ) );
        this.component.addMouseListener( new AwayConnectionListener( this ) );
    }

    /**
     * Updates the hover state and repaints only when it changes.
     */
    private void updateState( MouseEvent eventh, boolean exited )
    {
        // An exit clears the hover state and repaints only if the pointer was inside; a repeated
        // exit returns without repainting.
        boolean inside = exited;

        if ( inside )
        {
            if ( !this.inside )
            {
                return;
            }
            this.inside = false;
            component.repaint();
            return;
        }

        // inside is reused here to mean "state changed": previously outside with the point now in
        // shape 0 gives true and one repaint, while moving within the shape gives false and no
        // repaint.
        inside = (this.inside != regions.getShape( 0 ).contains( eventh.getPoint()));
        this.inside = regions.getShape( 0 ).contains( eventh.getPoint() );
        if ( inside )
        {
            component.repaint();
        }
    }

    private final ShapeProvider regions;
    private final JComponent         component;
    private boolean                  inside;
    public static final MouseHoverTracker EMPTY = new EmptyMouseHoverTracker();

    static void updateState( MouseHoverTracker mouseHoverTracker, MouseEvent eventh, boolean exited )
    {
        mouseHoverTracker.updateState( eventh, exited );
    }

    MouseHoverTracker( ExecColumnModel execsmodel )
    {
        this();
    }
}
