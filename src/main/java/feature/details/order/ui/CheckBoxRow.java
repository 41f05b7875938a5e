/*
 * Shows one boolean order attribute as a check box inside an order details row. buildLayout
 * creates the check box and an attribute panel. When style flag 65536 is set, it also builds a
 * trailing component inside a value panel, using the styled variants when flag 131072 is also set.
 * refresh copies the attribute's value into the box and enables the box only when the attribute
 * manager allows the attribute to be set. A click writes the selection back to the attribute and
 * notifies listeners of the element, and unbind removes the listeners that createCheckBox
 * attached.
 */
package feature.details.order.ui;

import feature.details.common.AttributeElement;
import feature.details.common.AttributeHelper;
import feature.details.common.OrderAttributeManager;
import feature.details.order.OrderElement;
import feature.ui.StyledComponent;

import norrivio.Attribute;
import norrivio.BooleanAttribute;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.plaf.JtsCheckBoxUI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;

import twslaunch.jutils.ColorTools;
import twslaunch.jutils.SLogging;
import twslaunch.jutils.SLogging.Warning;

public class CheckBoxRow extends OrderRow implements RowLayout {
    private static final Logger LOG = LogManager.getLogger(CheckBoxRow.class);

    /**
     * Passed to OrderRow as the row's key, which the header and hint text lookups below read back
     * through getKey.
     */
    private static final String SELECT_KEY = "Select";

    private JCheckBox checkBox;
    private JPanel attributePanel;
    private JPanel valuePanel;
    private JComponent trailingComponent;

    protected AttributeElement getModel() {
        return (AttributeElement) super.getElement();
    }

    /**
     * Kept in a field so that unbind can remove the same listener instance that createCheckBox
     * added.
     */
    private final ActionListener actionListener = event -> onCheckBoxAction(event);

    public CheckBoxRow(String label) {
        this(label, RowStyle.CHECK_BOX);
    }

    public CheckBoxRow(String label, RowStyle style) {
        super(SELECT_KEY, label, style);
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        createCheckBox();
        attributePanel = new JPanel();
        attributePanel.setLayout(new BoxLayout(attributePanel, BoxLayout.PAGE_AXIS));
        // Without flag 65536, trailingComponent and valuePanel stay null, so refresh and addTo
        // only touch them under the same flag.
        if (!getStyle().hasFlag(65536)) {
            return;
        }
        if (getStyle().hasFlag(131072)) {
            trailingComponent = getFactory().createStyledTrailingComponent();
        } else {
            trailingComponent = getFactory().createTrailingComponent();
        }
        trailingComponent.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        // The strut and glue come before the trailing component, so the glue pushes that component
        // to the far end of the value panel.
        valuePanel = ComponentUtils.createBoxPanel(2);
        valuePanel.add(Box.createHorizontalStrut(3));
        valuePanel.add(Box.createHorizontalGlue());
        valuePanel.add(trailingComponent);
        addContent(valuePanel);
    }

    protected void createCheckBox() {
        if (getStyle().hasFlag(131072)) {
            checkBox = getFactory().createStyledCheckBox(
                    getFactory().getText(getPrefix(), getKey(), "Header"));
        } else {
            checkBox = new JCheckBox(getFactory().getText(getPrefix(), getKey(), "Header"));
        }
        checkBox.putClientProperty("jtsFullText", checkBox.getText());
        addContent(checkBox);
        checkBox.addMouseListener(getFactory().getMouseListener());
        checkBox.addActionListener(actionListener);
        getFactory().registerCheckBox(checkBox);
        // The box is sized to this row's preferred size, which is read after the box has been
        // added as content.
        checkBox.setSize(getPreferredSize());
    }

    @Override
    public void unbind() {
        // The box is null if buildLayout never ran, so there is nothing to detach in that case.
        if (checkBox != null) {
            checkBox.removeMouseListener(getFactory().getMouseListener());
            checkBox.removeActionListener(actionListener);
        }
        super.unbind();
    }

    @Override
    public void refresh(OrderAttributeManager orderAttributeManager, OrderElement element, OrderState orderState) {
        super.refresh(orderAttributeManager, element, orderState);
        // A programmatic setSelected fires no ActionEvent in Swing, so refreshing does not loop
        // back into onSelected and write the value again.
        checkBox.setSelected(getAttributeValue());
        checkBox.setEnabled(orderAttributeManager.canSetAttribute(getModel().getAttribute()));
        if (getStyle().hasFlag(65536)) {
            if (getStyle().hasFlag(131072)) {
                applyStyle((StyledComponent) checkBox);
            } else {
                styleComponent(checkBox);
            }
            // In the non-compact layout the value panel goes into the row itself
            boolean compact = orderState.isCompact();
            // In the non-compact layout, the value panel is appended to this row; in the compact
            // layout, only the trailing component is restyled.
            if (!compact) {
                appendComponent(this, valuePanel);
            } else if (getStyle().hasFlag(131072)) {
                applyStyle((StyledComponent) trailingComponent);
            } else {
                styleComponent(trailingComponent);
            }
        }
        refreshPanel(attributePanel, getModel(), orderState);
    }

    @Override
    public void onDetached() {
    }

    /**
     * The attribute is written before notifyChanged, so listeners see the new value when they are
     * notified.
     */
    protected void onSelected() {
        setAttributeValue(checkBox.isSelected());
        notifyChanged(getElement());
    }

    /**
     * A BooleanAttribute is read directly. Otherwise, a helper whose value type is Boolean yields
     * true only for Boolean.TRUE, so a null value reads as false. Any other type logs a warning
     * and also reads as false.
     */
    protected boolean getAttributeValue() {
        boolean booleanAttr = false;
        Attribute attr = getModel().getAttribute();
        if (attr instanceof BooleanAttribute) {
            return ((BooleanAttribute) attr).booleanValue();
        }

        if (AttributeHelper.forAttribute(attr).getValueType(attr) == Boolean.class) {
            booleanAttr = Boolean.TRUE.equals(AttributeHelper.forAttribute(attr).getValue(attr));
        } else {
            LOG.warn("Error", new SLogging.Warning("Unexpected attribute type: " + attr));
        }
        return booleanAttr;
    }

    /**
     * Mirrors getAttributeValue, except that an attribute whose value type is not Boolean is left
     * unchanged without a warning.
     */
    protected void setAttributeValue(boolean value) {
        Attribute attr = getModel().getAttribute();
        if (attr instanceof BooleanAttribute) {
            ((BooleanAttribute) attr).setBooleanValue(value);
            return;
        }
        AttributeHelper attributeHelper = AttributeHelper.forAttribute(attr);
        if (attributeHelper.getValueType(attr) != Boolean.class) {
            return;
        }
        attributeHelper = AttributeHelper.forAttribute(attr);
        attributeHelper.setValue(attr, value ? Boolean.TRUE : Boolean.FALSE);
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        // This can run before createCheckBox has made the box, so the null guard skips forwarding
        // the colour then.
        if (checkBox == null)
            return;

        // Only a JtsCheckBoxUI is given the colour, as an RGB value; any other UI keeps its own
        // background.
        if (checkBox.getUI() instanceof JtsCheckBoxUI) {
            ((JtsCheckBoxUI) checkBox.getUI()).setBackgroundRgb(ColorTools.toRgb(color));
        }
    }

    @Override
    public Component getFocusComponent() {
        return checkBox;
    }

    @Override
    public void addTo(LayoutSink layoutSink) {
        // With flag 65536, the check box, a 3-pixel strut and the value panel are wrapped in one
        // bordered panel and placed beside the caption.
        if (getStyle().hasFlag(65536)) {
            prepareCaption();
            JPanel panel = ComponentUtils.createBoxPanel(2);
            panel.setBorder(getBorder());
            panel.add(checkBox);
            panel.add(Box.createHorizontalStrut(3));
            panel.add(valuePanel);
            layoutSink.place(getCaption(), panel);
            return;
        }

        if (checkBox == null) {
            layoutSink.place(null, checkBox);
            return;
        }

        // The hint text uses the "Input" prefix rather than the row's own prefix that the header
        // uses.
        checkBox.setToolTipText(getFactory().getText("Input", getKey(), "Hint"));
        // The box is wrapped in an extra panel only when the row has a border to carry.
        if (getBorder() != null) {
            JPanel panel = ComponentUtils.createBoxPanel(2);
            panel.setBorder(getBorder());
            panel.add(checkBox);
            layoutSink.place(null, panel);
        } else {
            layoutSink.place(null, checkBox);
        }
    }

    /**
     * A click on the box and an action event from its keyboard binding both arrive here.
     */
    private void onCheckBoxAction(ActionEvent event) {
        onSelected();
    }
}
