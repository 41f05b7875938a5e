package feature.ad;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import twslaunch.feature.welcome.ads.AdService;

/**
 * A panel of a menu window showing the ads the server offers the user, one entry each. The
 * entries are built when the panel is shown and dropped when it is released.
 */
public class AdPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private Component owner;

    public AdPanel(Component owner) {
        this.owner = owner;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
    }

    /** The window the panel is shown in; null once destroyed. */
    public Component getOwner() {
        return owner;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            showAds();
        }
        super.setVisible(visible);
    }

    /** Replaces the entries with the current ads; none when the server sent none. */
    private void showAds() {
        removeAll();
        AdService ads = AdService.currentAds();
        if (ads != null) {
            for (String ad : ads.getAds()) {
                AdMenuItem item = new AdMenuItem();
                item.setText(ad);
                add(item);
            }
        }
        revalidate();
        repaint();
    }

    /** Drops the shown entries; they are built again the next time the panel is shown. */
    public void release() {
        removeAll();
        revalidate();
    }

    /** Releases the entries and the owner; the panel is not used afterwards. */
    public void destroy() {
        release();
        owner = null;
    }
}
