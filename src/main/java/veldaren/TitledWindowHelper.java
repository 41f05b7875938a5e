package veldaren;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import twslaunch.veldaren.TitleConfig;

/**
 * Window helper of a dialog whose title comes from a text key: each time the dialog opens, the
 * title is read again, so a language change since the dialog was made shows in it.
 */
class TitledWindowHelper extends WindowHelper
{
    private final BaseDialog dialog;
    private final TitleConfig titleConfig;
    private final WindowListener openListener = new WindowAdapter()
    {
        @Override
        public void windowOpened( WindowEvent e )
        {
            refreshTitle();
        }

        @Override
        public void windowActivated( WindowEvent e )
        {
            refreshTitle();
        }
    };

    TitledWindowHelper( BaseDialog dialog, java.awt.Window window, TitleConfig titleConfig )
    {
        super( window );
        this.dialog = dialog;
        this.titleConfig = titleConfig;
        if ( titleConfig != null )
            window.addWindowListener( openListener );
    }

    /** Shows the title in the current language. */
    void refreshTitle()
    {
        if ( titleConfig != null )
            dialog.applyTitleConfig( titleConfig );
    }

    @Override
    void release()
    {
        window.removeWindowListener( openListener );
        super.release();
    }
}
