/*
 * Wraps each rendered combo entry in an OeItemPanel laid out with BorderLayout. With flags
 * present, OrderType entries are placed West and may get an advanced-type icon. Their East side
 * then holds either a trading-permission badge or an InfoPanel describing the type. Everything
 * else is placed Center. showsInfo decides, from the type, the settings and the kind of combo,
 * whether an info panel may appear for a type that has no description text.
 */
package feature.integratedticket.orderentry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import feature.roe.OrderTypeBox;

import information.OrderTypeInfo;

import jclient.page.IconFactory;

import pelbetec.order.OrderTypeCombo;

import syvivio.OrderType;

import veldaren.InfoPanel;
import veldaren.PanelListRenderer;
import veldaren.plaf.modern.ModernIconSupport;

import jutils.StringUtils;

import trader.common.ContextKey;

class OeItemPanelRenderer extends PanelListRenderer {

    /**
     * Key into IconFactory for the icon drawn beside advanced order types.
     */
    private ContextKey iconFactory = IconFactory.keyFor(OeApp.iconSource());

    /**
     * Size factor passed with the label font to ModernIconSupport.getIconSize: 0.6 in compact
     * layout and 1.5 otherwise.
     */
    private double iconScale = OeApp.uiSettings().isCompact() ? 0.6 : 1.5;

    public OeItemPanelRenderer(final JComboBox<?> comboBox) {
        super(comboBox);
    }

    @Override
    protected Component renderItem(final JList list, final Object value, final int index, boolean isSelected, final boolean cellHasFocus) {
        int[] flags = OeOrderModel.flags();
        // The inherited component becomes the panel's content; the advanced-type branch expects it
        // to be a JLabel.
        final Component component = super.renderItem(list, value, index, isSelected, cellHasFocus);
        final JPanel jPanel = new OeItemPanel(this, new BorderLayout(), component, value);
        if (flags != null) {
          jPanel.setBackground(component.getBackground());
          if (value instanceof OrderType) {
            final OrderType orderType = (OrderType) value;
            if (orderType.isAdvanced()) {
              ((JLabel) component).setIcon(this.iconFactory.getIcon(ModernIconSupport.getIconSize(component.getFont(), this.iconScale)));
            }
            jPanel.add(component, "West");
            // Each break leaves the block with the East side either empty or filled once, so the
            // badge and the info panel never both appear.
            infoPart:
              {
                // A BADGED type on an account without trading permission shows the badge instead
                // of any info.
                if (orderType == OrderType.BADGED) {
                  if (!OeApp.accountSource().getAccount().hasTradingPermission()) {
                    final JPanel badgePanel = new JPanel(new BorderLayout());
                    badgePanel.add(OeApp.badge());
                    badgePanel.setBorder(new EmptyBorder(2, 2, 2, 2));
                    badgePanel.setBackground(jPanel.getBackground());
                    badgePanel.setForeground(jPanel.getForeground());
                    jPanel.add(badgePanel, "East");
                    break infoPart;
                  }
                }
                // Info appears only on the selected row, and only when the info settings do not
                // hide it.
                if (OeApp.infoSettings().features().isInfoHidden() || !isSelected) {
                  break infoPart;
                }
                // A blank but non-null description, such as an empty string, still gets an info
                // panel when showsInfo allows it.
                if (!StringUtils.hasText(orderType.getDescription())) {
                  if (!showsInfo(orderType) || orderType.getDescription() == null) {
                    break infoPart;
                  }
                }
                final InfoPanel instance = InfoPanel.create(this.getFont(), new OrderTypeInfo(list, orderType));
                instance.setOpaque(false);
                jPanel.add(instance, "East");
                // Widens the panel by twice the font size to make room for the info panel; for
                // example, a 12-point font and a 100-pixel label give 124 pixels.
                jPanel.setPreferredSize(new Dimension(component.getPreferredSize().width + this.getFont().getSize() * 2, component.getPreferredSize().height));
              }
            return jPanel;
          }
        }
        jPanel.add(component, "Center");
        return jPanel;
    }

    private boolean showsInfo(final OrderType orderType) {
      int[] flags = OeOrderModel.flags();
      // Without flags, the result is just whether the type settings leave info visible.
      boolean value = !OeApp.typeSettings().features().isInfoHidden();
        if (flags != null) {
          if (!value) {
            return false;
          }
          // With flags, an advanced type qualifies when the combo is an OeApp with a selected
          // target or an OrderTypeBox with a target. Otherwise, as for non-advanced types, only an
          // OrderTypeCombo qualifies.
          value = orderType.isAdvanced();
          JComboBox box;
          if (value) {
            value = this.getComboBox() instanceof OeApp;
            if (value) {
              box = (OeApp) this.getComboBox();
              if (((OeApp) box).getSelectedTarget() != null) {
                return true;
              }
            }
            box = this.getComboBox();
            value = box instanceof OrderTypeBox;
            if (value) {
              box = (OrderTypeBox) this.getComboBox();
              if (((OrderTypeBox) box).getTarget() != null) {
                return true;
              }
            }
            box = this.getComboBox();
            value = box instanceof OrderTypeCombo;
          }
          else {
            box = this.getComboBox();
            value = box instanceof OrderTypeCombo;
          }
        }
        return value;
    }

    @Override
    protected void paintComponent(final Graphics graphics) {
        this.paintBackground(graphics);
    }

    /**
     * Lets other classes in the package reach hasRichTarget through a renderer instance.
     */
    static boolean hasRichTargetOf(OeItemPanelRenderer renderer) {
        return renderer.hasRichTarget();
    }
}
