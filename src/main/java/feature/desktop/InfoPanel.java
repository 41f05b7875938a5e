/*
 * Builds a sidecar content panel that shows a message with an action button beside a captioned
 * image, using the MOSAIC font type. The title and the message both include the product name from
 * the client settings. Content is placed in a two-column GridCellLayout, and the message label is
 * capped at LABEL_WIDTH pixels. The palette model plays no part in the layout; package code reads
 * it back through paletteOf.
 */
package feature.desktop;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import veldaren.layout.GridCellSpec;
import veldaren.layout.GridCellConstraints;
import veldaren.layout.GridCellLayout;
import veldaren.plaf.buttons.LedPanel;
import veldaren.sidecar.SidecarContentPanel;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

public class InfoPanel extends SidecarContentPanel {
   private static final int LABEL_WIDTH = 175;
   private final PortfolioTableModel palette;

   @Override
   public FontType getFontType() {
      return FontType.MOSAIC;
   }

   private static String buildTitle() {
      // Objects.toString turns a null product name into an empty string, and the title then starts
      // with the space separator.
      return (new StringBuilder(java.util.Objects.toString(ClientContext.instance().settings().productName(), ""))).append(" ").append(Tags.SIDECAR_TITLE.getText()).toString();
   }

   public InfoPanel(PortfolioTableModel palette) {
      super(buildTitle());
      this.palette = palette;
      this.buildLayout();
   }

   private void buildLayout() {
      GridCellLayout layout = new GridCellLayout(0, ComponentUtils.GAP.width, 1, 2);
      this.setLayout(layout);
      GridCellSpec cells = layout.getSpec();
      cells.setColumnSizingFull(0, 0, 0, 1);
      cells.setColumnSizingFull(1, 3, 0, 2);
      // Unlike buildTitle, the product name is passed to the format without a null guard.
      String message = Tags.SIDECAR_MESSAGE.format(new String[]{ClientContext.instance().settings().productName()});
      JLabel messageLabel = new JLabel(message);
      messageLabel.setForeground(PortfolioTableModel.TEXT_COLOR);
      messageLabel.setAutoscrolls(false);
      messageLabel.setEnabled(false);
      messageLabel.setOpaque(false);
      // This applies the 175-pixel cap that LABEL_WIDTH names, keeping the message column narrow
      // enough for the image column beside it.
      ComponentUtils.setMaxWidth((Component)messageLabel, 175);
      // The action button's content is given this panel and the action text.
      LedPanel actionButton = new LedPanel(new LoadingPanel2(this, Tags.SIDECAR_ACTION.getText()));
      actionButton.setForeground(PortfolioTableModel.TEXT_COLOR);
      this.setBackground(PortfolioTableModel.BACKGROUND_COLOR);
      JPanel buttonPanel = new JPanel();
      buttonPanel.add(actionButton);
      buttonPanel.setOpaque(false);
      JPanel messagePanel = new JPanel(new BorderLayout());
      messagePanel.setOpaque(false);
      messagePanel.add(messageLabel, "Center");
      messagePanel.add(buttonPanel, "South");
      messagePanel.setBorder(ComponentUtils.createEmptyBorder());
      JLabel imageLabel = new JLabel(Icons.SIDECAR_IMAGE.getIcon());
      JPanel imagePanel = new JPanel(new BorderLayout());
      imagePanel.setBorder(ComponentUtils.createEmptyBorder());
      imagePanel.setOpaque(false);
      JLabel captionLabel = new JLabel(Tags.SIDECAR_CAPTION.getText());
      captionLabel.setForeground(PortfolioTableModel.TEXT_COLOR);
      imagePanel.add(captionLabel, "North");
      imagePanel.add(imageLabel, "Center");
      this.add(messagePanel, new GridCellConstraints(0, 1, 0, 1));
      this.add(imagePanel, new GridCellConstraints(0, 1, 1, 1));
      // The whole panel gets the MOSAIC font first. The message label is set afterwards, so its
      // derived font replaces whatever applyFont gave it.
      ComponentUtils.applyFont(this.getFontType().font(), this);
      messageLabel.setFont(ComponentUtils.deriveFont(this.getFontType().font(), 2));
   }

   static PortfolioTableModel paletteOf(InfoPanel panel) {
      return panel.palette;
   }
}
