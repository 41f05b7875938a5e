/*
 * Combo box that draws FundamentalItem entries through a FundamentalsView and passes font, colour
 * and font-adapter changes on to it. In featured mode it pins its own bounds to the top edge at a
 * font-derived height. It can swap in a navigation UI and later restore the saved one. It also
 * answers selector, flag and tooltip queries for items. The package-level static accessors let
 * other classes read the renderer and read or install the JList used for tooltips.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.FundamentalItem;
import feature.desktop.DesktopContainer;
import feature.font.FontSupport;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.ComboBoxUI;

import veldaren.BladeFeaturedComboUI;
import veldaren.ExtendedComboBox;
import veldaren.plaf.FlagProvider;
import veldaren.plaf.SelectorProvider;

public class CompanyComboBox extends ExtendedComboBox implements SelectorProvider, DesktopContainer, FlagProvider {

    /**
     * UI saved by useNavigationUi; restoreUi does nothing while this is still null.
     */
    private ComboBoxUI savedUi;
    private FundamentalsView renderer;
    /**
     * Installed only through setListOf; until then getToolTipText returns null.
     */
    private JList list;
    /**
     * Chosen at construction; when true, setBounds ignores the requested y and height.
     */
    private final boolean featured;

    /**
     * renderer stays null until it is assigned below, which is why setFont and setForeground check
     * it before forwarding.
     */
    public CompanyComboBox(boolean flag) {
        renderer = new FundamentalsView(this);
        featured = flag;
        setRenderer(renderer);
        setBackground(Color.WHITE);
        setToolTipText("");
        setUI(new NavigationCombo$NavigationComboUI(this, null));
    }

    @Override
    public void setBounds(int i, int j, int k, int l) {
        int guard[] = FundamentalsManager.getGuardFlags();
        // In featured mode y becomes 0 and the height comes from the font. For example,
        // setBounds(10, 25, 200, 40) with computeHeight 18 yields bounds (10, 0, 200, 18).
        if(guard == null) {
            if(featured) {
                super.setBounds(i, 0, k, FontSupport.forComponent(this).computeHeight());
                if(guard == null) {
                    return;
                }
            }
        }
        super.setBounds(i, j, k, l);
    }

    @Override
    public void setFont(Font font) {
        int guard[] = FundamentalsManager.getGuardFlags();
        super.setFont(font);
        FundamentalsView current = renderer;
        // The loop runs once: it returns when renderer is null and otherwise falls through to
        // forward the font.
        do {
            if(guard != null) {
                break;
            }
            if(current == null)
                return;
            current = renderer;
            break;
        } while(true);
        current.setItemFont(font);
    }

    @Override
    public void setForeground(Color color) {
        int guard[] = FundamentalsManager.getGuardFlags();
        super.setForeground(color);
        FundamentalsView current = renderer;
        // Same single-pass check as setFont, so a colour change before the renderer exists only
        // updates the combo itself.
        do {
            if(guard != null) {
                break;
            }
            if(current == null)
                return;
            current = renderer;
            break;
        } while(true);
        current.setColor(color);
    }

    /**
     * Only a BladeFeaturedComboUI can apply the size, and any other UI is ignored. This is called
     * from FundamentalsView.decorate for the display cell and from updateFontAdapter.
     */
    public void applyDimension(Dimension dimension) {
        int guard[] = FundamentalsManager.getGuardFlags();
        ComboBoxUI comboboxui = getUI();
        do {
            if(guard != null) {
                break;
            }
            if(!(comboboxui instanceof BladeFeaturedComboUI))
                return;
            break;
        } while(true);
        ((BladeFeaturedComboUI)comboboxui).applySize(this, dimension);
    }

    /**
     * Calling this twice without restoreUi in between saves the navigation UI itself, and
     * restoreUi then reinstalls that UI.
     */
    public void useNavigationUi() {
        savedUi = getUI();
        NavigationCombo$BladeNavigationComboUI bladenavigationcomboui = new NavigationCombo$BladeNavigationComboUI(this, null);
        bladenavigationcomboui.setFeatured(false);
        setUI(bladenavigationcomboui);
    }

    public void restoreUi() {
        int guard[] = FundamentalsManager.getGuardFlags();
        if(guard == null) {
            if(savedUi == null) {
                return;
            }
        }
        setUI(savedUi);
    }

    @Override
    public SelectorKind getSelector(Object obj) {
        int guard[] = FundamentalsManager.getGuardFlags();
        Object value = obj;
        if(guard == null) {
            if(!(value instanceof FundamentalItem)) {
                return null;
            }
            value = obj;
        }
        SelectorKind kinds[] = ((FundamentalItem) value).getSelectorKinds();
        SelectorKind checked[] = kinds;
        if(guard == null) {
            if(checked == null) {
                return null;
            }
            checked = kinds;
        }
        if(guard == null) {
            if(checked == SelectorCategory.EMPTY) {
                return null;
            }
            checked = kinds;
        }
        if(guard == null) {
            if(checked.length <= 0) {
                return null;
            }
            checked = kinds;
        }
        SelectorKind first = checked[0];
        SelectorKind result = first;
        if(guard == null) {
            if(result == null) {
                return null;
            }
            result = first;
        }
        if(guard != null) {
            return result;
        }
        if(result != SelectorCategory.NONE) {
            return first;
        }
        return null;
    }

    @Override
    public boolean isItemFlagged(Object obj) {
        int guard[] = FundamentalsManager.getGuardFlags();
        boolean flag = obj instanceof FundamentalItem;
        do {
            if(guard != null) {
                break;
            }
            if(flag)
                return ((FundamentalItem)obj).isFlagged();
            flag = false;
            break;
        } while(true);
        return flag;
    }

    @Override
    public String getToolTipText(MouseEvent mouseevent) {
        int guard[] = FundamentalsManager.getGuardFlags();
        Object selected = list;
        if(guard == null) {
            if(selected == null) {
                return null;
            }
            selected = getSelectedItem();
        }
        int i = getSelectedIndex();
        JComponent rendered = (JComponent)renderer.getListCellRendererComponent(list, selected, i, false, false);
        JComponent checked = rendered;
        if(guard == null) {
            if(checked == null) {
                return null;
            }
            checked = rendered;
        }
        return checked.getToolTipText(mouseevent);
    }

    @Override
    public void updateFontAdapter(FontSupport fontsupport) {
        int guard[] = FundamentalsManager.getGuardFlags();
        renderer.setFontAdapter(fontsupport);
        ComboBoxUI comboboxui = getUI();
        if(guard == null) {
            if(!(comboboxui instanceof BladeFeaturedComboUI)) {
                return;
            }
        }
        ((BladeFeaturedComboUI)comboboxui).setFontAdapter(fontsupport);
        Dimension size = getPreferredSize();
        size.height = fontsupport.computeHeight();
        applyDimension(size);
    }

    /**
     * Installs the list that getToolTipText renders against and returns it so the caller can chain
     * the call.
     */
    static JList setListOf(CompanyComboBox companycombobox, JList jlist) {
        companycombobox.list = jlist;
        return jlist;
    }

    static JList listOf(CompanyComboBox companycombobox) {
        return companycombobox.list;
    }

    static FundamentalsView rendererOf(CompanyComboBox companycombobox) {
        return companycombobox.renderer;
    }
}
