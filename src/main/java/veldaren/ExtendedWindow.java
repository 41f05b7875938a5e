package veldaren;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * An undecorated window owned by a frame or a dialog, such as the question windows shown over
 * a table: it has a thin border of its own, closes with its owner and is centered on the owner
 * when shown.
 */
public class ExtendedWindow extends JDialog {

    private static final long serialVersionUID = 1L;

    public ExtendedWindow(Frame owner) {
        super(owner);
        init();
    }

    public ExtendedWindow(Dialog owner) {
        super(owner);
        init();
    }

    private void init() {
        setUndecorated(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        java.awt.Color border = UIManager.getColor("Separator.foreground");
        ((JComponent) getContentPane()).setBorder(BorderFactory.createLineBorder(border != null ? border : java.awt.Color.GRAY));
    }

    /** Sizes the window to its content and centers it on the owner. */
    public void showCentered() {
        pack();
        Window owner = getOwner();
        setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
        setVisible(true);
    }
}
