package portfolio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Dismisses the disclaimer banner: the user's consent is recorded with today's date, so the
 * banner stays away until the consent is too old.
 */
class ConsentAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final transient CryptoDisclaimerPanel panel;

    ConsentAction(CryptoDisclaimerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CryptoDisclaimerPanel.getAppInstance().getSettings().getConsents()
                .recordConsent(CryptoDisclaimerPanel.getMessageKey(panel));
        panel.updateVisibility();
    }
}
