package veldaren;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.RootPaneContainer;
import javax.swing.UIManager;

import veldaren.plaf.PanelDecorator;

/**
 * Gives a decorated window's header the active colours while the window has the focus and the
 * inactive ones otherwise, like a title bar. release() stops following the focus.
 */
class WindowHelper implements BladeColors, WindowFocusListener
{
    protected final Window window;
    private boolean released;

    WindowHelper( Window window )
    {
        this.window = window;
        window.addWindowFocusListener( this );
    }

    private boolean isActive()
    {
        return window.isFocused();
    }

    @Override
    public Color getHeaderBackground()
    {
        Color active = UIManager.getColor( "ModernDialogBlade.background" );
        Color inactive = UIManager.getColor( "ModernDialogBlade.inactiveBackground" );
        return isActive() || inactive == null ? active : inactive;
    }

    @Override
    public Color getHeaderForeground()
    {
        Color active = UIManager.getColor( "ModernDialogBlade.foreground" );
        Color inactive = UIManager.getColor( "ModernDialogBlade.inactiveForeground" );
        return isActive() || inactive == null ? active : inactive;
    }

    @Override
    public void windowGainedFocus( WindowEvent e )
    {
        applyColors();
    }

    @Override
    public void windowLostFocus( WindowEvent e )
    {
        applyColors();
    }

    /** Paints the header of the window's decorator with the current colours. */
    protected void applyColors()
    {
        if ( released || !( window instanceof RootPaneContainer ) )
            return;
        PanelDecorator decorator = PanelDecorator.findFor( ( RootPaneContainer ) window );
        if ( decorator != null )
            decorator.applyColors( this );
    }

    /** Stops following the window. */
    void release()
    {
        if ( released )
            return;
        released = true;
        window.removeWindowFocusListener( this );
    }
}
