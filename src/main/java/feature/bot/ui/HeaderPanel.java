package feature.bot.ui;

import feature.bot.BotUtilities;
import feature.bot.webui.BotWebTile;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The header of a bot view: the bot's name and a busy bar that runs while a bot tile is loading.
 * It listens to the tiles' load state while it is on the screen.
 */
public class HeaderPanel extends JPanel {

    private final JLabel titleLabel = new JLabel(BotUtilities.getBotDisplayName());
    private final JProgressBar busyBar = new JProgressBar();

    public HeaderPanel() {
        super(new BorderLayout(6, 0));
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        busyBar.setIndeterminate(true);
        busyBar.setVisible(false);
        add(titleLabel, BorderLayout.CENTER);
        add(busyBar, BorderLayout.EAST);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        BotWebTile.addListener(this);
        loadingChanged();
    }

    @Override
    public void removeNotify() {
        BotWebTile.removeListener(this);
        super.removeNotify();
    }

    /** The load state of the bot tiles changed: the busy bar shows while they load. */
    public void loadingChanged() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::loadingChanged);
            return;
        }
        boolean loading = BotWebTile.getLoading();
        if (busyBar.isVisible() != loading) {
            busyBar.setVisible(loading);
            revalidate();
            repaint();
        }
    }
}
