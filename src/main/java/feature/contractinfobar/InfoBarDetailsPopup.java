/*
 * Builds the body of the details popup as a vertical stack. The contract name comes first, then
 * one row for each non-null info slot of the Owner, where each row shows a scaled icon beside an
 * HTML title and a smaller HTML description. It repaints in a new font when notified through
 * onFontChanged.
 */
package feature.contractinfobar;

import feature.ui.HtmlTooltipPanel;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import jclient.FontChangeListener;

import veldaren.plaf.ColorTransforms;

import trader.common.ComponentUtils;

public class InfoBarDetailsPopup extends HtmlTooltipPanel implements FontChangeListener {
    /**
     * Empty border around each row, 10 pixels top and bottom and 40 pixels left and right.
     */
    private static int verticalPadding = 10;
    private static int horizontalPadding = 40;
    /**
     * Row icons are this multiple of the font size, larger than the icons in the strip.
     */
    private static double iconScale = 1.5D;
    private final Owner infoBar;
    private Font font;

    public InfoBarDetailsPopup(Owner infoBar, Font font) {
        this.infoBar = infoBar;
        this.font = font;
        this.configureLayout();
        this.buildContent();
    }

    private void configureLayout() {
        this.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        this.setBorder(BorderFactory.createLineBorder(ColorTransforms.getColor("MosaicUIColors.foreground")));
        // Axis 1 is BoxLayout.Y_AXIS, so the name and the rows stack vertically.
        this.setLayout(new BoxLayout(this, 1));
    }

    private void buildContent() {
        // A missing contract or missing details gives an empty name label instead of throwing.
        String symbol = this.infoBar.getContract() == null || this.infoBar.getContract().getDetails() == null ? "" : this.infoBar.getContract().getDetails().getName();
        JLabel symbolLabel = new JLabel(symbol);
        symbolLabel.setFont(this.font);
        this.add(ComponentUtils.wrap(symbolLabel, "West"));
        InfoBarData infoBarData = this.infoBar.getFirstInfo();
        this.addRow(infoBarData);
        infoBarData = this.infoBar.getSecondInfo();
        this.addRow(infoBarData);
        infoBarData = this.infoBar.getThirdInfo();
        this.addRow(infoBarData);
        infoBarData = this.infoBar.getFourthInfo();
        this.addRow(infoBarData);
    }

    public void addRow(InfoBarData data) {
        // A null slot adds nothing, so absent slots leave no gap between rows.
        if (data != null) {
            JComponent row = this.createRow(data.getIcon(), data.getTopLine(), data.getSecondLine());
            this.add(ComponentUtils.wrap(row, "West"));
        }
    }

    public JComponent createRow(Icon icon, String topLine, String secondLine) {
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.add(new JLabel(this.scaleIcon(icon, this.font)));
        panel.setBorder(BorderFactory.createEmptyBorder(verticalPadding, horizontalPadding, verticalPadding, horizontalPadding));
        panel.add(ComponentUtils.createGap());
        // The top line is bold (style 1) at one point larger and the second line is three points
        // smaller. For a 12pt font that gives 13pt bold and 9pt plain.
        panel.add(ComponentUtils.createBox(1, 0.5F, new JComponent[]{this.createTextPane(topLine, this.font.deriveFont(1, this.font.getSize() + 1.0F)), this.createTextPane(secondLine, this.font.deriveFont(this.font.getSize() - 3.0F))}));
        return panel;
    }

    private ImageIcon scaleIcon(Icon icon, Font font) {
        ImageIcon imageIcon = (ImageIcon) icon;
        // The size is 1.5 times the font size, truncated; a 12pt font gives 18. The same value is
        // used for width and height, so the requested icon is square whatever its original shape.
        int size = (int) (iconScale * (double) font.getSize());
        return new ImageIcon(imageIcon.getImage().getScaledInstance(ComponentUtils.scaleToFont(font, size), ComponentUtils.scaleToFont(font, size), 4));
    }

    private JTextPane createTextPane(String text, Font font) {
        JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        textPane.setContentType("text/html");
        textPane.setOpaque(false);
        // Makes the HTML pane use the font and foreground set on the component instead of the HTML
        // defaults.
        textPane.putClientProperty("JEditorPane.honorDisplayProperties", true);
        textPane.setFont(font);
        // The text is set after the content type, so it is parsed as HTML.
        textPane.setText(text);
        textPane.setForeground(ColorTransforms.getColor("MosaicUIColors.foreground"));
        return textPane;
    }

    @Override
    public void onFontChanged(Font font) {
        this.font = font;
        // The new font is pushed down the component tree, but icons keep the size computed when
        // the rows were built.
        ComponentUtils.applyFont(this.font, this);
    }
}
