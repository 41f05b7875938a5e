/*
 * Cell renderer for CompanyComboBox. It takes the superclass's component, and when that is a
 * JLabel showing a FundamentalItem it returns a shared IconLabelPanel instead. The panel is filled
 * with the item's title, font, colour, highlight state and optional icon. Other values keep the
 * superclass component. When the combo's display area is rendered (index -1), the panel's size is
 * pushed back to the combo through applyDimension.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;
import feature.font.FontSupport;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

import veldaren.WidthAdjustingCellRenderer;
import veldaren.contract.ContractComboEditor;

import trader.common.Icons;

public class FundamentalsView extends WidthAdjustingCellRenderer {

    /**
     * One panel is reused for every cell and for the display area, so each call reconfigures it
     * before returning it.
     */
    private final IconLabelPanel label = new IconLabelPanel(this);
    private final CompanyComboBox combo;
    /**
     * Null until setItemFont is called; decorate then falls back to the fundamentals font from
     * ContractComboEditor.fontFor.
     */
    private Font font;
    /**
     * Null until setColor is called; decorate then uses the foreground of the superclass
     * component.
     */
    private Color color;
    private FontSupport fontAdapter;

    public void setItemFont(Font font1) {
        font = font1;
    }

    public void setColor(Color color1) {
        color = color1;
    }

    public void setFontAdapter(FontSupport fontsupport) {
        fontAdapter = fontsupport;
    }

    public FundamentalsView(CompanyComboBox companycombobox) {
        // Starts with the global blade adapter until CompanyComboBox.updateFontAdapter replaces
        // it.
        fontAdapter = FontType.GLOBAL.bladeFontAdapter();
        combo = companycombobox;
    }

    @Override
    public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1) {
        return decorate(jlist, super.getListCellRendererComponent(jlist, obj, i, flag, flag1), obj, i);
    }

    public Component decorate(JList jlist, Component component, Object obj, int i) {
        int guard[] = FundamentalsManager.getGuardFlags();
        Component result = component;
        if(guard == null) {
check:
            {
                if(result instanceof JLabel) {
                    Object value = obj;
                    if(guard == null) {
                        if(!(value instanceof FundamentalItem)) {
                            break check;
                        }
                        value = obj;
                    }
                    FundamentalItem item = (FundamentalItem) value;
                    Font font1 = font;
                    if(guard == null) {
                        font1 = font1 != null ? font : ContractComboEditor.fontFor(false, FontType.FUNDAMENTALS);
                    }
                    Color color1;
                    if(guard == null) {
                        color1 = color != null ? color : component.getForeground();
                    } else {
                        color1 = getForeground();
                    }
                    label.setLabelText(item.getTitle());
                    label.setLabelFont(font1);
                    label.setLabelColor(color1);
                    label.setBorder(new EmptyBorder(0, 4, 0, 0));
                    boolean highlighted = item.isFlagged();
                    if(guard == null) {
                        // The highlight is the inverse of the flag: flagged items are drawn
                        // unhighlighted and unflagged items highlighted.
                        highlighted = !highlighted;
                    }
                    label.setHighlighted(highlighted);
                    label.updateTooltip(null);
                    // index first holds whether the item has an icon (1 or 0), then is overwritten
                    // with the cell index i.
                    int index = item.hasIcon() ? 1 : 0;
                    if(guard == null) {
                        if(index != 0) {
                            String name;
                            if(guard == null) {
                                // A section uses its display name as the icon text, and any other
                                // item uses its category name.
                                if(item instanceof BaseFundamentalsSection) {
                                    name = ((BaseFundamentalsSection) item).getDisplayName();
                                } else {
                                    name = item.getCategory().getName();
                                }
                            } else {
                                name = item.getCategory().getName();
                            }
                            label.setIcon(Icons.ITEM_ICON.get(), name);
                        }
                        index = i;
                    }
                    // Index -1 is the combo's own display area, which sizes the combo
                    if(index == -1) {
                        // For example, a preferred size of 120x30 with computeHeight 18 becomes
                        // 120x18 before it is handed to the combo.
                        Dimension size = label.getPreferredSize();
                        size.height = fontAdapter.computeHeight();
                        combo.applyDimension(size);
                    }
                    return label;
                }
            }
            result = component;
        }
        return result;
    }
}
