package jclient;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import trader.common.WindowContext;

/**
 * A frame with a title around the content of a provider. It takes the icons of the window it was
 * opened from and applies the opening context's settings once its content is in place.
 */
public class TitledWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    public TitledWindow(ContentProvider provider, WindowContext context, String title) {
        super(title);
        JComponent content = provider.createContent();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        if (content != null) {
            getContentPane().add(content, BorderLayout.CENTER);
        }
        Window owner = context == null ? null : context.getOwner();
        if (owner != null) {
            setIconImages(owner.getIconImages());
        }
        pack();
        if (context != null) {
            context.apply();
        }
    }
}
