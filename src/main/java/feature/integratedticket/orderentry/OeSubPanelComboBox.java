/*
 * Check box combo for an order entry sub-panel whose options are recognized by their label text,
 * compared without regard to case against the Tags option labels. getSelector and getSelectors map
 * labels to SelectorCategory values. isItemAvailable decides from the current ClientContext and
 * the owner's order whether an option may be used, and the renderer this combo hands out relies on
 * that rule. setOwner must be called before isItemAvailable, which reads the owner's order.
 */
package feature.integratedticket.orderentry;

import javax.swing.JCheckBox;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComboBoxUI;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;
import jclient.Order;

import jfix.OCAType;

import veldaren.CheckBoxComboBox;

import trader.common.tag.Tags;

public class OeSubPanelComboBox extends CheckBoxComboBox {

    /**
     * Sub-panel whose current order feeds the OCA and linked availability rules.
     */
    private OeSubPanel owner;
    
    public void setOwner(OeSubPanel owner) {
        this.owner = owner;
    }
    
    /**
     * Looked up on each call, so availability follows whichever ClientContext is current.
     */
    private ClientContext getProfile() {
        return ClientContext.current();
    }
    
    @Override
    public SelectorKind getSelector(Object item) {
        int[] flags = OeOrderModel.flags();
        if (!(item instanceof JCheckBox)) {
            return null;
        }
        JCheckBox checkBox = (JCheckBox) item;
        String label = checkBox.getText();
        
        boolean matches = label.equalsIgnoreCase(Tags.OPTION_BASIC.text());
        // With flags, the basic, OCA, linked and dual labels map to their categories, and any
        // other label gives null.
        if (flags != null) {
            if (matches) {
                return SelectorCategory.BASIC;
            }
            matches = label.equalsIgnoreCase(Tags.OPTION_OCA.text());
            if (matches) {
                return SelectorCategory.OCA;
            }
            matches = label.equalsIgnoreCase(Tags.OPTION_LINKED.text());
            if (matches) {
                return SelectorCategory.LINKED;
            }
            matches = label.equalsIgnoreCase(Tags.OPTION_DUAL.text());
        }
        if (matches) {
            return SelectorCategory.DUAL;
        }
        return null;
    }

    @Override
    public SelectorKind[] getSelectors(Object item) {
        if (!(item instanceof JCheckBox)) {
            return super.getSelectors(item);
        }
        JCheckBox checkBox = (JCheckBox) item;
        final String display = checkBox.getText();
        // Only the multi label gets its own one-element array; other check boxes and non-check-box
        // items use the inherited result.
        if (display.equalsIgnoreCase(Tags.OPTION_MULTI.text())) {
            return new SelectorKind[] { SelectorCategory.MULTI };
        }
        return super.getSelectors(item);
    }

    @Override
    protected ComboBoxUI createComboUI() {
        return new OeSubPanelUI();
    }

    @Override
    public ListCellRenderer getRenderer() {
        // A new renderer bound to this combo is created on every call.
        return new OeCheckBoxComboRenderer(this);
    }

    @Override
    public boolean isItemAvailable(Object item) {
        int[] flags = OeOrderModel.flags();
        final Order order = owner.getOrder();
        // Without flags, the answer is simply whether the item is a JCheckBox.
        boolean check = item instanceof JCheckBox;
        if (flags != null) {
            if (check) {
                JCheckBox checkBox = (JCheckBox) item;
                String label = checkBox.getText();

                // Basic and multi depend only on the profile, and multi is read from the profile's
                // selectors.
                if (label.equalsIgnoreCase(Tags.OPTION_BASIC.text())) {
                    return getProfile().isEnabled(SelectorCategory.BASIC);
                } else if (label.equalsIgnoreCase(Tags.OPTION_OCA.text())) {
                    check = getProfile().isEnabled(SelectorCategory.OCA);
                    // without the selector the option needs an OCA type other than reduce without block
                    if (!check) {
                        if (order == null) {
                            return false;
                        }
                        // For example, with the OCA selector disabled, an order whose OCA type is
                        // REDUCE_ON_FILL_WITHOUT_BLOCK gets false, and one with any other non-null
                        // type gets true.
                        OCAType type = order.getOcaType();
                        if (type == null) {
                            return false;
                        }
                        type = order.getOcaType();
                        if (type == OCAType.REDUCE_ON_FILL_WITHOUT_BLOCK) {
                            return false;
                        }
                    }
                    return true;
                } else if (label.equalsIgnoreCase(Tags.OPTION_LINKED.text())) {
                    // Without the linked selector, the option stays usable only when the order has
                    // a linked order.
                    check = getProfile().isEnabled(SelectorCategory.LINKED);
                    if (!check) {
                        if (order == null) {
                            return false;
                        }
                        if (!order.hasLinkedOrder()) {
                            return false;
                        }
                    }
                    return true;
                } else if (label.equalsIgnoreCase(Tags.OPTION_MULTI.text())) {
                    return getProfile().getSelectors().isEnabled(SelectorCategory.MULTI);
                } else if (label.equalsIgnoreCase(Tags.OPTION_DUAL.text())) {
                    // Dual is available when either DUAL or DUAL_FALLBACK is enabled, so a profile
                    // with only the fallback still gets it.
                    check = getProfile().isEnabled(SelectorCategory.DUAL);
                    if (!check) {
                        check = getProfile().isEnabled(SelectorCategory.DUAL_FALLBACK);
                        if (!check) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            // Labels outside the known options, and items that are not check boxes, count as
            // available.
            check = true;
        }
        return check;
    }
}
