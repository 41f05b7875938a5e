/*
 * Renders an account cell as a tri-state checkbox that carries the account name, with a
 * document-alert flag icon and a restriction icon beside it. Each component is created lazily, and
 * the icons stay hidden until updateCheckbox shows them. AllocToolAccountColumn calls
 * updateCheckbox for the row before each render, and setText sends the cell text into the
 * checkbox. An AllocToolAccountRowPanel built with this renderer serves as the default multi-text
 * renderer. The static access helpers expose the panel and the components outside the class.
 */
package jcolumn.allocations.tool;

import feature.clearing.CellIcon;
import feature.font.FontType;
import feature.partitions.Model2;
import feature.selector.ClearingResult;
import feature.selector.TristateCheckBox$State;

import javax.swing.JComponent;
import javax.swing.JLabel;

import jclient.OrderRow;

import jcolumn.LayeredTextRenderer;
import jcolumn.ToolTipPanel;
import jcolumn.style.StyleDecoratedRenderer;

import jfa.allocations.tool.win.AllocationRow;
import jfa.allocations.tool.win.TotalRow;

import jutils.StringUtils;

import trader.common.Icons;

public class AllocToolAccountColumnRenderer extends StyleDecoratedRenderer {
    private ToolTipPanel m_view;
    private ClearingResult m_checkBox;
    private JLabel m_restrictionIcon;
    private JLabel m_flaggedIcon;

    /**
     * Created on first use while flags is nonzero, with empty text and the NOT_SELECTED state. One
     * instance serves every rendered row, so each row must set its own state before it is painted.
     */
    private ClearingResult getOrCreateCheckBox() {
        boolean flag = AbstractAllocToolDoubleValueColumn.getFlags() != 0;
        ClearingResult checkBox = m_checkBox;
        if (flag) {
            if (checkBox == null) {
                m_checkBox = new ClearingResult("", null, TristateCheckBox$State.NOT_SELECTED, null);
            }
            checkBox = m_checkBox;
        }
        return checkBox;
    }

    /**
     * Created hidden with the restriction icon; updateCheckbox shows it only for rows that have a
     * restriction.
     */
    private JLabel getOrCreateRestrictionIcon() {
        boolean flag = AbstractAllocToolDoubleValueColumn.getFlags() != 0;
        JLabel restrictionIcon = m_restrictionIcon;
        if (flag) {
            if (restrictionIcon == null) {
                m_restrictionIcon = new JLabel();
                m_restrictionIcon.setIcon(Icons.RESTRICTION.icon());
                m_restrictionIcon.setVisible(false);
            }
            restrictionIcon = m_restrictionIcon;
        }
        return restrictionIcon;
    }

    /**
     * Flag label sized to the allocation order tool font and created hidden; creation depends on
     * getCheckFlag being zero.
     */
    private JLabel getOrCreateFlaggedIcon() {
        boolean flag = AbstractAllocToolDoubleValueColumn.getCheckFlag() == 0;
        JLabel flaggedIcon = m_flaggedIcon;
        if (flag) {
            if (flaggedIcon == null) {
                m_flaggedIcon = CellIcon.createFlagLabel(FontType.ALLOCATION_ORDER_TOOL.font().getSize());
                m_flaggedIcon.setVisible(false);
            }
            flaggedIcon = m_flaggedIcon;
        }
        return flaggedIcon;
    }

    /**
     * With flags nonzero, sets every component from the row. An allocation row sets the checkbox
     * font and either SELECTED or NOT_SELECTED; an unselected total row that is partially selected
     * gets PARTIAL. The flag icon shows only for row types other than 4 whose model's owner has a
     * document alert, and the restriction icon follows hasRestriction. A non-allocation row resets
     * all three to NOT_SELECTED and hidden.
     */
    public void updateCheckbox(OrderRow rowObj) {
        TristateCheckBox$State state = TristateCheckBox$State.NOT_SELECTED;
        boolean flag = AbstractAllocToolDoubleValueColumn.getFlags() != 0;
        boolean showDocAlert = false;
        boolean showRestrictionIcon = false;
        if (flag) {
            if (rowObj instanceof AllocationRow) {
                AllocationRow account = (AllocationRow) rowObj;
                getOrCreateCheckBox().setFont(account.getFontType().font());

                showRestrictionIcon = account.hasRestriction();
                state = account.isSelected() ? TristateCheckBox$State.SELECTED : TristateCheckBox$State.NOT_SELECTED;
                boolean isSelected = account.isSelected();
                if (!isSelected) {
                    if (rowObj instanceof TotalRow) {
                        TotalRow totalRow = (TotalRow) rowObj;
                        isSelected = totalRow.isPartiallySelected();
                        if (isSelected) {
                            state = TristateCheckBox$State.PARTIAL;
                        }
                    }
                }

                // total rows carry no document alert
                if (account.getRowType() != 4) {
                    Model2 model2 = account.getModel();
                    if (model2 != null) {
                        model2 = account.getModel();
                        showDocAlert = model2.getOwner().hasDocumentAlert();
                    }
                }
            }
            getOrCreateCheckBox().setState(state);
            getOrCreateFlaggedIcon().setVisible(showDocAlert);
            getOrCreateRestrictionIcon().setVisible(showRestrictionIcon);
        }
        if (!flag) {
            StringUtils.setFlag(StringUtils.isFlagSet());
        }
    }

    @Override
    public void setText(String string) {
        getOrCreateCheckBox().setText(string);
    }

    @Override
    protected LayeredTextRenderer createDefaultMultiTextRenderer() {
        return new AllocToolAccountRowPanel(this, this);
    }

    /** The panel the row's components are laid out on; null until the row panel builds it. */
    ToolTipPanel getPanel() { return m_view; }
    void setPanel(ToolTipPanel view) { m_view = view; }
    /** The row's components in their panel order: the check box with the account, the document flag, the restriction icon. */
    JComponent getIconLabel() { return getOrCreateCheckBox(); }
    JLabel getAmountLabel() { return getOrCreateFlaggedIcon(); }
    JLabel getQuantityLabel() { return getOrCreateRestrictionIcon(); }

    /**
     * Static counterparts of getPanel, setPanel and the component getters that take the renderer
     * explicitly; _access$002 returns the view it stored.
     */
    static ToolTipPanel _access$000(AllocToolAccountColumnRenderer renderer) {
        return renderer.m_view;
    }

    static ToolTipPanel _access$002(AllocToolAccountColumnRenderer renderer, ToolTipPanel view) {
        renderer.m_view = view;
        return view;
    }

    static ClearingResult _access$100(AllocToolAccountColumnRenderer renderer) {
        return renderer.getOrCreateCheckBox();
    }

    static JLabel _access$200(AllocToolAccountColumnRenderer renderer) {
        return renderer.getOrCreateFlaggedIcon();
    }

    static JLabel _access$300(AllocToolAccountColumnRenderer renderer) {
        return renderer.getOrCreateRestrictionIcon();
    }
}
