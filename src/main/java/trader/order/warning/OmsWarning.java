/*
 * Offers a fix check box when the order has a linked order that is an OMS order. Toggling the fix
 * records the request on the order. The first time, it also adds an "Always_do_this" check box
 * beside the fix box. That box is shown only while the fix is selected, and CheckBoxToggleListener
 * saves its state in the order settings.
 */
package trader.order.warning;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclient.Order;
import jclient.OrderSource;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.order.confirm.ComboPanel;
import trader.order.proc.OrderWarningBase;

public class OmsWarning extends OrderWarningBase {
    /**
     * Created lazily by onFixToggled and read by CheckBoxToggleListener; it stays null until the
     * fix box is first toggled.
     */
    JCheckBox checkBox;

    public OmsWarning(Order order) {
        super(order, Tags.OMS_WARNING, null);
    }

    @Override
    public String getTitle() {
        return Language.getString("Oms_warning");
    }

    @Override
    public void onShow() {
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }

    @Override
    public boolean hasFixOption() {
        StringUtils[] flags = Flags.get();
        Order order = this.getOrder().getLinkedOrder();
        if (flags == null) {
            // No linked order means no fix option; otherwise the linked order's OMS flag decides.
            if (order == null) {
                return false;
            }
            order = this.getOrder().getLinkedOrder();
        }
        boolean res = order.isOmsOrder();
        if (flags == null) {
            if (res) {
                return true;
            }
            res = false;
        }
        return res;
    }

    @Override
    public String getFixLabel() {
        return Language.getString("Oms_fixit");
    }

    @Override
    public void onFixToggled(ComboPanel comboPanel, JCheckBox checkBox) {
        boolean enabled = checkBox.isSelected();
        StringUtils[] flags = Flags.get();
        this.getOrder().setFixRequested(enabled);
        // Only selecting the fix enables the combo panel's button; clearing it leaves the button
        // as it is.
        if (enabled) {
            comboPanel.setButtonEnabled(true, "Button enabled");
        }
        // The fix box's parent must be a JPanel or the cast fails. The extra box is added there
        // once, after a 5-pixel strut, and the panel is revalidated and repainted so it shows at
        // once.
        JPanel parent = (JPanel) checkBox.getParent();
        JCheckBox jCheckBox = this.checkBox;
        if (flags == null) {
            if (jCheckBox == null) {
                this.checkBox = new TagCheckBox("Always_do_this");
                this.checkBox.setOpaque(false);
                this.checkBox.addActionListener(new CheckBoxToggleListener(this));
                parent.add(Box.createHorizontalStrut(5));
                parent.add(this.checkBox);
                parent.revalidate();
                parent.repaint();
            }
            jCheckBox = this.checkBox;
        }
        jCheckBox.setVisible(enabled);
    }
}
