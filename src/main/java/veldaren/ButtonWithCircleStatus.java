package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A toolbar button with a small status circle (or pill, for longer texts) painted on its top right
 * corner, e.g. to show a count. The colours of the circle come from a {@link Schema}; its size
 * relative to the button's height from a {@link Ratios} value.
 */
public class ButtonWithCircleStatus extends JPanel implements CircleStatus {

    /** Colours of the status circle: a gradient from start to middle, and a border. */
    public enum Schema {
        /** The classic toolbar: a bevelled grey-blue circle. */
        MOSAIC_TOOLBAR(new Color(0xF4F6F9), new Color(0xD5DCE6), new Color(0xFFFFFF), new Color(0xE3EAF4),
                new Color(0x8C97A8), false),
        /** The modern toolbar: a flat blue circle. */
        MODERN_MOSAIC_TOOLBAR(new Color(0x4A90E2), new Color(0x2F6FC0), new Color(0x66A3EA), new Color(0x3D80D2),
                new Color(0x245A9C), true);

        private final Color start;
        private final Color middle;
        private final Color startOver;
        private final Color middleOver;
        private final Color border;
        private final boolean flatCircle;

        Schema(final Color start, final Color middle, final Color startOver, final Color middleOver,
                final Color border, final boolean flatCircle) {
            this.start = start;
            this.middle = middle;
            this.startOver = startOver;
            this.middleOver = middleOver;
            this.border = border;
            this.flatCircle = flatCircle;
        }

        public Color gradientStart() {
            return start;
        }

        public Color gradientMiddle() {
            return middle;
        }

        public Color gradientStartOver() {
            return startOver;
        }

        public Color gradientMiddleOver() {
            return middleOver;
        }

        public Color borderColor() {
            return border;
        }

        /** Whether the circle is painted flat (radial gradient) rather than bevelled. */
        public boolean isFlatCircleSupported() {
            return flatCircle;
        }

        /** Colour of the status text: white on dark circles, black on light ones. */
        public Color textColor() {
            final Color c = middle;
            final double luminance = 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
            return luminance < 150 ? Color.WHITE : Color.BLACK;
        }
    }

    /** Diameter of the status circle as a share of the button's height. */
    public enum Ratios {
        RATIO_ONE_OVER_TWO(0.5f),
        RATIO_TWO_OVER_THREE(2f / 3f),
        RATIO_THREE_OVER_FOUR(0.75f),
        RATIO_ONE(1f);

        private final float value;

        Ratios(final float value) {
            this.value = value;
        }

        public float value() {
            return value;
        }

        /** The circle diameter for a button of the given height, at least 6 pixels. */
        public int diameterFor(final int height) {
            return Math.max(6, Math.round(height * value));
        }
    }

    private final JButton button;
    private final Schema schema;
    private Ratios ratio = Ratios.RATIO_ONE_OVER_TWO;
    private boolean borderShown = true;

    public ButtonWithCircleStatus(final Schema schema) {
        this(new JButton(), schema);
    }

    public ButtonWithCircleStatus(final JButton button, final Schema schema) {
        super(new BorderLayout());
        this.button = button != null ? button : new JButton();
        this.schema = schema != null ? schema : Schema.MOSAIC_TOOLBAR;
        setOpaque(false);
        add(this.button, BorderLayout.CENTER);
        applyBorder();
    }

    public JButton getButton() {
        return button;
    }

    public Schema getSchema() {
        return schema;
    }

    public Ratios getRatio() {
        return ratio;
    }

    public void setRatio(final Ratios ratio) {
        this.ratio = ratio != null ? ratio : Ratios.RATIO_ONE_OVER_TWO;
        revalidate();
        repaint();
    }

    public boolean isBorderShown() {
        return borderShown;
    }

    public void setBorderShown(final boolean shown) {
        borderShown = shown;
        applyBorder();
    }

    private void applyBorder() {
        button.setBorderPainted(borderShown);
        // Room on the right for the circle that overlaps the button's corner.
        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, borderShown ? 4 : 2));
    }

    /** Diameter of the circle for the current height and ratio. */
    protected int circleSize() {
        return ratio.diameterFor(Math.max(1, button.getHeight()));
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension d = super.getPreferredSize();
        if (isStatusVisible()) {
            d.width += circleSize() / 2;
        }
        return d;
    }

    @Override
    protected void paintChildren(final Graphics g) {
        super.paintChildren(g);
        if (!isStatusVisible()) {
            return;
        }
        final String text = getStatusText();
        final Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            final int d = circleSize();
            g2.setFont(getFont().deriveFont(Math.max(8f, d * 0.75f)));
            final int textWidth = text.isEmpty() ? 0 : g2.getFontMetrics().stringWidth(text);
            final int w = isPill() ? Math.max(d, textWidth + d / 2) : d;
            final int x = getWidth() - w - 1;
            final int y = 1;
            g2.setColor(schema.borderColor());
            g2.fillRoundRect(x, y, w, d, d, d);
            g2.setPaint(new java.awt.GradientPaint(0, y, schema.gradientStart(), 0, y + d, schema.gradientMiddle()));
            g2.fillRoundRect(x + 1, y + 1, w - 2, d - 2, d - 2, d - 2);
            if (!text.isEmpty()) {
                g2.setColor(schema.textColor());
                final int baseline = y + (d + g2.getFontMetrics().getAscent() - g2.getFontMetrics().getDescent()) / 2;
                g2.drawString(text, x + (w - textWidth) / 2, baseline);
            }
        } finally {
            g2.dispose();
        }
    }
}
