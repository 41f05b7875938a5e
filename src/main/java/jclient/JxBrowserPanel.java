package jclient;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.webapp.WebPanel;

/**
 * The QR code dialog's web panel when no embedded browser may be used: a page in the JavaFX web
 * view, hosted by the dialog's state. Its text follows the font type of the dialog.
 */
class JxBrowserPanel extends WebPanel {

    private final QrCodeDialog owner;

    JxBrowserPanel(QrCodeDialog owner, QrDialogState state) {
        super(state);
        this.owner = owner;
    }

    @Override
    public FontType getFontType() {
        // The super constructor may ask before the owner is set.
        return owner == null ? super.getFontType() : FontRegistry.fontTypeFor(owner, false);
    }
}
