/*
 * Modal progress dialog with a bar, a status line and a cancel button, owned by the client's main
 * frame when a client context exists. Callers push the maximum, the current value and the status
 * text. The window cannot be closed from its title bar, so it stays until code disposes it. The
 * cancel button's listener is the dialog itself and cancels the ConnectionManager singleton, but
 * the button is created disabled.
 */
package jclient.login;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import jclient.ClientContext;

import veldaren.BaseDialog;
import veldaren.OnTopManager;

import jutils.ManagedWindow;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagButton;
import trader.common.tag.Tags;

class ProgressDialog extends BaseDialog implements ManagedWindow, ActionListener {

    private final JLabel statusLabel;
    private final JProgressBar progressBar;

    protected ProgressDialog( String title ) {
        super( getOwnerFrame(), title );

        // A single space rather than an empty string keeps the label's height in the layout before
        // the first status arrives.
        statusLabel = new JLabel(" ");
        progressBar = new JProgressBar();
        setModal( true );
        // Closing from the frame does nothing; only an explicit dispose removes the dialog.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        setContentPane(createContent() );
        setResizable(false);
        pack();
        // Without an owner the dialog is centred on the screen instead of on a frame.
        if (getOwner() == null) {
            StringUtils.centerOn( (Window) this, (Window) null );
        } else {
            StringUtils.centerOnOwner( this );
        }
        // Kept above other windows so the progress stays visible.
        OnTopManager.setOnTop(this, true);
    }

    private static JFrame getOwnerFrame() {
        final ClientContext c = ClientContext.instance();
        // Null when no client context exists yet, which gives an ownerless dialog.
        return c == null ? null : c.mainFrame();
    }

    private Container createContent() {
        final JPanel buttonPanel = ComponentUtils.createBoxPanel( BoxLayout.X_AXIS );
        buttonPanel.add( statusLabel );
        buttonPanel.add( Box.createHorizontalGlue() );
        final TagButton cancelButton = new TagButton(Tags.CANCEL);
        cancelButton.addActionListener( this );
        cancelButton.setEnabled( false );
        buttonPanel.add( cancelButton );

        final JPanel content = ComponentUtils.createBoxPanel( BoxLayout.Y_AXIS );
        content.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // Fixes the bar's preferred width at 300 pixels while keeping its natural height.
        progressBar.setPreferredSize(new Dimension(300, progressBar.getPreferredSize().height));
        content.add( progressBar );
        content.add( Box.createVerticalGlue() );
        content.add( Box.createVerticalStrut(10) );
        content.add( buttonPanel );
        return content;
    }

    public void setStatus( String status ) {
        statusLabel.setText( status );
        statusLabel.repaint();
    }

    public void setMaximum( int max ) {
        progressBar.setMaximum( max );
    }

    public void setProgress( int progress ) {
        // JProgressBar keeps the value inside its range, so a value above the maximum shows as
        // full.
        progressBar.setValue( progress );
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        ConnectionManager.getInstance().cancel();
    }
}
