package feature.optionseries;

import javax.swing.JLabel;

/** The title of an expiry row: the expiry's label, centred, on the row's own background. */
class TitleText extends JLabel {
    private static final long serialVersionUID = 1L;

    TitleText() {
        setHorizontalAlignment(CENTER);
        setOpaque(false);
    }
}
