package feature.configure.panels.custom.driver_panels;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** The API exchange check box, with its choice caption after the box and its tooltip. */
class ExchangeOption extends ApiOptionRow {

    ExchangeOption(ApiConfigPanel panel, String label, Tag caption, Tag tooltip, ApplicationMode mode) {
        super("exchange", label, tooltip, mode);
        if (caption != null) {
            add(new JLabel(caption.text()), BorderLayout.CENTER);
        }
    }
}
