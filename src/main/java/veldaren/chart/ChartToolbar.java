package veldaren.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ralrolia.data.StatusMessage;

/**
 * A strip above a view that shows a status message in the message's colour, on the background the
 * view's model gives.
 */
public class ChartToolbar extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Supplier<Color> background;
    private final JLabel label = new JLabel();

    public ChartToolbar(Supplier<Color> background) {
        super(new BorderLayout());
        this.background = background;
        label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(label, BorderLayout.CENTER);
    }

    /** Shows the message; NONE empties the strip. */
    public void setStatus(StatusMessage status) {
        StatusMessage shown = status == null ? StatusMessage.NONE : status;
        label.setText(shown.getText());
        label.setForeground(shown.getColor() != null ? shown.getColor() : getForeground());
        revalidate();
        repaint();
    }

    /** The model's background; the panel's own while the model gives none. */
    @Override
    public Color getBackground() {
        Color color = background == null ? null : background.get();
        return color != null ? color : super.getBackground();
    }
}
