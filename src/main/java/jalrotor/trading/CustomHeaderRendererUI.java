package jalrotor.trading;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;

/** Header UI that paints and sizes its header through the drawer createHeaderDrawer gives. */
class CustomHeaderRendererUI extends BasicTableHeaderUI {

    private HeaderDrawer drawer;

    /** The drawer of the header; subclasses give their own. */
    protected HeaderDrawer createHeaderDrawer() {
        return new CustomHeaderDrawer();
    }

    /** The drawer, made on first use. */
    protected HeaderDrawer getHeaderDrawer() {
        if (drawer == null) {
            drawer = createHeaderDrawer();
        }
        return drawer;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        drawer = createHeaderDrawer();
    }

    @Override
    public void uninstallUI(JComponent c) {
        drawer = null;
        super.uninstallUI(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (header.getColumnModel().getColumnCount() > 0) {
            getHeaderDrawer().paint(g, header);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return getHeaderDrawer().getPreferredSize(header);
    }
}
