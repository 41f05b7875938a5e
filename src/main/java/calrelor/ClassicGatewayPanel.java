package calrelor;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import twslaunch.jclient.PaneState;
import twslaunch.jclient.TransferPosition;

/**
 * The classic look of the gateway login form: all sections stacked in one column, laid out by the
 * login frame itself.
 */
public class ClassicGatewayPanel extends PaneState {

    /** Set after the superclass has built the content; used when the form is laid out again. */
    private GatewayLoginFrame frame;

    public ClassicGatewayPanel(GatewayLoginFrame frame) {
        super(frame);
        this.frame = frame;
    }

    /** The panel registers itself, then the frame fills it with its sections. */
    protected void buildContent(TransferPosition panelState) {
        panelState.register(this);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        layoutSections((GatewayLoginFrame) panelState);
    }

    /** Lays the sections out again, e.g. after the account type changed. */
    public void refresh() {
        layoutSections(frame);
        revalidate();
        repaint();
    }

    private void layoutSections(GatewayLoginFrame owner) {
        removeAll();
        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        GatewayLoginFrame.layoutClassic(owner, content);
        add(content);
    }
}
