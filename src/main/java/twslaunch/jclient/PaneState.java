package twslaunch.jclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twslaunch.ji18n.Messages;

/**
 * The base of a login form layout. The subclass fills the panel in {@link #buildContent}, which
 * runs while this is made; the scroll pane for long forms exists by then. The content shown is the
 * panel with a footer that tells whether trading is active.
 */
public abstract class PaneState extends JPanel implements LoginLayout {

    /** Height of the scrolling part of the form, in pixels. */
    public static final int SCROLL_HEIGHT = 220;

    protected final TransferPosition owner;

    /** Holds the parts of the form that may be longer than the window. */
    protected final JScrollPane scrollPane = createScrollPane();

    private final StatusLabel statusLabel = new StatusLabel();
    private final JPanel footer = new JPanel( new BorderLayout());
    private final JPanel contentPanel = new JPanel( new BorderLayout());
    private TradingModePanel layoutPanel;

    protected PaneState( TransferPosition owner) {
        this.owner = owner;
        setOpaque( false);
        footer.setOpaque( false);
        footer.setBorder( BorderFactory.createEmptyBorder( 4, 8, 4, 8));
        footer.add( statusLabel, BorderLayout.WEST);
        footer.add( owner.getButtonBar(), BorderLayout.EAST);
        buildContent( owner);
        contentPanel.add( this, BorderLayout.CENTER);
        contentPanel.add( footer, BorderLayout.SOUTH);
        updateTexts();
    }

    private static JScrollPane createScrollPane() {
        JScrollPane pane = new JScrollPane();
        pane.setOpaque( false);
        pane.getViewport().setOpaque( false);
        pane.setBorder( BorderFactory.createEmptyBorder());
        return pane;
    }

    /** Fills this panel with the form; called once, while the layout is made. */
    protected abstract void buildContent( TransferPosition panelState);

    @Override
    public abstract void refresh();

    protected int getScrollHeight() {
        return SCROLL_HEIGHT;
    }

    @Override
    public JComponent getContentPanel() {
        return contentPanel;
    }

    /**
     * The first trading mode panel in the form; a form without one gets a panel that lays the
     * form out again when the mode changes.
     */
    @Override
    public TradingModePanel getPanel() {
        TradingModePanel found = find( this);
        if ( found != null) {
            return found;
        }
        if ( layoutPanel == null) {
            layoutPanel = new TradingModePanel() {
                @Override
                protected void rebuild() {
                    PaneState.this.refresh();
                }
            };
        }
        return layoutPanel;
    }

    private static TradingModePanel find( Container parent) {
        for ( Component c : parent.getComponents()) {
            if ( c instanceof TradingModePanel) {
                return (TradingModePanel) c;
            }
            if ( c instanceof Container) {
                TradingModePanel found = find( (Container) c);
                if ( found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public Status getStatusPanel() {
        return statusLabel;
    }

    @Override
    public Component getFooter() {
        return footer;
    }

    @Override
    public void attach( JFrame frame) {
        if ( frame.getContentPane() != contentPanel) {
            frame.setContentPane( contentPanel);
        }
        frame.getRootPane().revalidate();
        frame.repaint();
    }

    @Override
    public void updateTexts() {
        statusLabel.updateText();
    }

    /** The footer text: trading active or not. */
    private static final class StatusLabel extends JLabel implements Status {
        private boolean active;

        @Override
        public void setActive( boolean active) {
            this.active = active;
            updateText();
        }

        @Override
        public boolean isActive() {
            return active;
        }

        void updateText() {
            setText( Messages.get( active ? "Trading_active" : "Trading_inactive"));
        }
    }
}
