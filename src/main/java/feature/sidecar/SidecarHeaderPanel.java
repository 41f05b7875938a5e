/*
 * Builds a sidecar header as a horizontal row holding a text column and a scaled icon. The text
 * column shows a formatted message that embeds the link color as hex, above a button wired to
 * SidecarAddAction. Fonts and icon size come from the font passed in. The click Runnable is only
 * stored and handed out through clickActionOf.
 */
package feature.sidecar;

import feature.desktop.DesktopStyles;
import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import veldaren.plaf.PanelDecorator;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernRoundedButtonUI;
import veldaren.sidecar.SidecarContentPanel;

import jutils.ColorPalette;

import scanner.sidecar.vehicle.FundamentalsObserver;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class SidecarHeaderPanel extends SidecarContentPanel {

  private static final int PAD = 10;
  private static final int ICON_SIZE = 120;

  private final Font font;
  private final Runnable onClick;

  public SidecarHeaderPanel(Font font, Runnable onClick) {
    super(Tags.HEADER_TITLE.getText());
    this.font = font;
    this.onClick = onClick;
    // The content is built after the fields are set because createIconLabel and createButton read
    // font.
    setContent(createPanel());
  }

  protected JPanel createPanel() {
    JPanel textInfoPanel = new JPanel(new BorderLayout());
    textInfoPanel.setOpaque(false);
    textInfoPanel.setBackground(UIManager.getColor("ModernSidecar.background"));
    // This replaces the BorderLayout given above with a left-to-right box, so the text sits to the
    // left of the icon.
    textInfoPanel.setLayout(new BoxLayout(textInfoPanel, BoxLayout.X_AXIS));

    textInfoPanel.add(createTextPanel());
    textInfoPanel.add(createIconLabel());
    return textInfoPanel;
  }

  private JLabel createIconLabel() {
    // The 120-pixel base size is scaled to the font, so a larger font gives a larger icon.
    Icon icon = PanelDecorator.scaledIcon(Icons.HEADER_ICON.getImage(),
        FontRegistry.scale(ICON_SIZE, font));
    JLabel iconLabel = new JLabel(icon, JLabel.CENTER);
    iconLabel.setAlignmentX(CENTER_ALIGNMENT);
    iconLabel.setBorder(BorderFactory.createEmptyBorder(0, PAD, PAD, PAD));
    return iconLabel;
  }

  public JComponent createTextPanel() {

    JPanel textPanel = new JPanel();
    textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
    textPanel.setOpaque(false);

    JTextPane isinPane = new JTextPane();
    DesktopStyles.applyStyle(isinPane, Icons.TEXT_STYLE, FontType.MAIN_WIN.adjustFont(-1));
    // The mask drops the alpha byte, so a link color of 0xFF3366CC gives "3366cc" to the message
    // template.
    isinPane.setText(Tags.HEADER_MESSAGE.format(new String[] {
        Integer.toHexString(ColorPalette.LINK_COLOR.getRGB() & 0xffffff) }));
    // On a dark theme the text is forced to white so it stays readable against the background.
    if (!getContext().getSettings().isLightTheme()) {
    	isinPane.setForeground(Color.WHITE);
    }
    textPanel.add(isinPane);
    textPanel.add(createButton(Tags.HEADER_BUTTON));
    textPanel.setBorder(BorderFactory.createEmptyBorder(0, PAD, PAD, 20));

    return textPanel;
  }

  private JButton createButton(Tag tag) {
    JButton button = new FundamentalsObserver(tag.getText());
    button.addActionListener(new SidecarAddAction(this));
    // The rounded UI and system-blue background are applied only under the modern look and feel;
    // otherwise the default button UI stays.
    if (ModernLookAndFeel.isActive()) {
      button.setUI(new ModernRoundedButtonUI());
      button.setBackground(UIManager.getColor("ModernSystemblue"));
    }
    button.setAlignmentY(CENTER_ALIGNMENT);
    button.setAlignmentX(CENTER_ALIGNMENT);
    button.setFont(font);
    return button;
  }

  static Runnable clickActionOf(SidecarHeaderPanel panel) {
    return panel.onClick;
  }
}
