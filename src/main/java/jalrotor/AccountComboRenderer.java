/*
 * Renders each account-combo item as a reusable label, in both the popup list and the combo's own
 * display area. The default list renderer paints first-of-group items as if selected. The label's
 * preferred width is then fixed to a font-scaled value that is cached until the font changes. Null
 * items show a "Select" tag and non-renderable items show an almost empty label. Other items are
 * styled per row or per display, and flags taken from the app filters, the config and the item's
 * value type are passed to the styler's decorate, which returns the finished component. Text set
 * through setSearchText turns on match highlighting for account items.
 */
package jalrotor;

import jalrotor.portfolio.DrillDownState;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import feature.configure.AccountSpec2;
import feature.font.FontRegistry;
import jfa.groups.Group;
import allocation.profiles.AllocationProfile;
import jfix.ContractInfo2;
import veldaren.plaf.ThemeManager;
import jutils.StringUtils;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.TagLabel;

class AccountComboRenderer extends DefaultListCellRenderer implements Refreshable {
    /**
     * Unscaled width handed to FontRegistry.scaledWidth; the scaled result is kept in cellWidth.
     */
    private static final int BASE_CELL_WIDTH = 150;
    /**
     * Sized 1x0 in the constructor, so non-renderable items take up no height in the list.
     */
    private final JLabel emptyLabel = new JLabel();
    private final TagLabel selectLabel = new TagLabel("Select");
    /**
     * One shared instance is reconfigured in applyLabelStyle for each row before it is set as that
     * row's icon.
     */
    private final ClearTargetPctButton subAccountIcon = new ClearTargetPctButton(0, "", null);
    private final ComboOwner owner;
    private final FilteredPortfolioModel renderer;
    private String searchText;
    /**
     * Zero means no width has been computed yet; lastFont is the font it was computed for.
     */
    private int cellWidth;
    private Font lastFont;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public AccountComboRenderer(ComboOwner owner) {
        // The styler gets a back-reference to this renderer; getRenderer and getOwner expose both
        // fields to package code.
        renderer = new AccountCellStyler(this);
        emptyLabel.setPreferredSize(new Dimension(1, 0));
        this.owner = owner;
    }

    public void resetRenderer() {
        renderer.refreshVisibility();
    }

    @Override
    public void refresh() {
        renderer.resetButtonStyle();
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        ComboItem comboItem = (ComboItem) value;
        boolean firstOfGroup = comboItem != null && comboItem.isFirstOfGroup();
        // Both operands are plain booleans, so the non-short-circuit OR is equivalent to ||. A
        // group's first item that is not selected still gets selection colours and is styled as
        // focused.
        boolean firstOfGroupOrSelected = firstOfGroup | isSelected;
        JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, firstOfGroupOrSelected, cellHasFocus);
        // The label is reused for every row, so its old fixed size is cleared first; otherwise
        // getPreferredSize would return the previous row's forced width instead of measuring the
        // current text and font.
        c.setPreferredSize(null);
        Dimension pref = c.getPreferredSize();
        // Cells 5 pixels high or less and owners with a fixed width keep their measured size;
        // every other row gets the same width, so the popup does not vary with the text.
        if (pref.height > 5 && !ComboOwner.isFixedWidth(owner)) {
            // the cell width is recomputed only when no width is known yet or the font changed
            if (cellWidth == 0 || lastFont == null || !lastFont.equals(c.getFont())) {
                cellWidth = FontRegistry.scaledWidth(BASE_CELL_WIDTH, c.getFont());
                lastFont = c.getFont();
            }
            pref.width = cellWidth;
            c.setPreferredSize(pref);
        }
        
        // The sizing above applies only to the default label, not to the returned selectLabel.
        if (comboItem == null) {
            return selectLabel;
        }
        
        boolean highlightInteractive = comboItem.isRenderable();
        if (!highlightInteractive) {
            return emptyLabel;
        }
        if (index >= 0) { // a list cell; a negative index paints the combo's own display
            applyLabelStyle(firstOfGroupOrSelected, c, comboItem);
        } else {
            // Display area: only the text is replaced here, with no icon or indentation.
            applyLabelText(c, comboItem);
        }

        // The item is pinned when it matches the current account filter.
        boolean pinned = ComboItem.matches(AppContext.getAccountFilter(), comboItem);
        boolean hideSubAccount = false;
        // Sub-portfolios are hidden only when all three hold: the item matches the group filter,
        // the view is not flat, and the config hides sub-portfolios.
        boolean hideSubPortfolio = ComboItem.matches(AppContext.getGroupFilter(), comboItem) && !AppContext.config().columnSelection().isFlatView() &&
                AppContext.config().hidesSubPortfolios();
        // marked is never changed in this method, and decorate's fourth argument is always false.
        boolean marked = false;
        boolean mnemonic = false;

        if (comboItem.getValue() instanceof AccountSpec2) {
            AccountSpec2 as = (AccountSpec2) comboItem.getValue();
            ContractInfo2 info = as.getContractInfo();
            if (info != null) {
                hideSubAccount = info.hidesSubAccount();
                mnemonic = info.hasMnemonic();
            }
            // Highlighting runs only while search text is set; an account spec with an empty
            // account then shows blank text. Account info joins the match only when the column
            // selection shows it.
            if (StringUtils.isNotEmpty(searchText)) {
                if (StringUtils.isNotEmpty(as.account())) {
                    c.setText(expirationKey.highlight(c.getText(), as.getAlias(), as.account(),
                            AppContext.config().columnSelection().isAccountInfoShown() ? ContractInfo2.lookup(as.account(), AppContext.config().getAccountData()) : null, searchText).getText());
                } else {
                    c.setText(StringUtils.EMPTY);
                }
            }
            return renderer.decorate(c, pinned, hideSubPortfolio, false, hideSubAccount, firstOfGroupOrSelected, mnemonic, marked);
        } else if (comboItem.getValue() instanceof Group) {
            Group as = (Group) comboItem.getValue();
            mnemonic = AppContext.config().portfolioSettings().groupMarkers().containsGroup(as.getMarker());
            return renderer.decorate(c, pinned, hideSubPortfolio, false, hideSubAccount, firstOfGroupOrSelected, mnemonic, marked);
        } else if (comboItem.getValue() instanceof AccountSpecItem) {
            AccountSpecItem as = (AccountSpecItem) comboItem.getValue();
            mnemonic = AppContext.config().portfolioSettings().groupMarkers().containsAccount(as.getAccount().getMarker());
            return renderer.decorate(c, pinned, hideSubPortfolio, false, hideSubAccount, firstOfGroupOrSelected, mnemonic, marked);
        } else if (comboItem.getValue() instanceof AllocationProfile) {
            AllocationProfile as = (AllocationProfile) comboItem.getValue();
            // Allocation profiles drop through to the shared decorate call below; any other value
            // type reaches it with mnemonic false.
            mnemonic = as.isMarked(AppContext.config());
        }
        return renderer.decorate(c, pinned, hideSubPortfolio, false, hideSubAccount, firstOfGroupOrSelected, mnemonic, marked);
    }

    /**
     * Sets the text shown in the closed combo. MODEL items use toString in simple display and
     * otherwise the account's display name. FAI broker/MM items use their display text, and every
     * other tag keeps the text the default renderer set.
     */
    private void applyLabelText(JLabel c, ComboItem comboItem) {
        if (comboItem.getTag() == MultipleAcctSelectionPanel$AccountComboItemTag.MODEL) {
            AccountSpecItem as = (AccountSpecItem) comboItem.getValue();
            if (owner.isSimpleDisplay()) {
                c.setText(as.toString());
            } else {
                c.setText(as.getAccount().getDisplayName(true, false));
            }
        } else if (comboItem.getTag().isFAIBrokerOrMM()) {
            c.setText(((AccountSpec2) comboItem.getValue()).getDisplayText());
        }
    }

    /**
     * Builds an indentation prefix of drill-down markers and spaces, which the shared sub-account
     * icon draws to the left of the text; hasFocus is the first-of-group-or-selected flag.
     */
    private void applyLabelStyle(boolean hasFocus, JLabel c, ComboItem comboItem) {
            MultipleAcctSelectionPanel$AccountComboItemChildren children = comboItem.getChildren();
            // The base prefix is one space when indenting is on, except for HEADER items.
            String indentation = (AppContext.config().columnSelection().isIndented() && comboItem.getTag() != MultipleAcctSelectionPanel$AccountComboItemTag.HEADER ? " " : "");

            if (comboItem.getTag().isHeader()) {
                // Closeable headers always get the header background; other headers keep the
                // selection background while focused.
                if (!hasFocus || comboItem.getTag().isCloseable()) {
                    c.setBackground(ComponentUtils.getHeaderBackground());
                }
                c.setForeground(ThemeManager.getInstance().getHeaderForeground());
                // A header with children gets an expanded marker when OPENED and a collapsed
                // marker otherwise.
                if (children != MultipleAcctSelectionPanel$AccountComboItemChildren.NONE) {
                    indentation += comboItem.getChildren() == MultipleAcctSelectionPanel$AccountComboItemChildren.OPENED ? DrillDownState.EXPANDED.value() : DrillDownState.COLLAPSED.value();
                }
            } else if (children == MultipleAcctSelectionPanel$AccountComboItemChildren.OPENED ||
                    children == MultipleAcctSelectionPanel$AccountComboItemChildren.CLOSED ||
                    children == MultipleAcctSelectionPanel$AccountComboItemChildren.CLOSED_NOT_FETCHED) {
                indentation += comboItem.getChildren() == MultipleAcctSelectionPanel$AccountComboItemChildren.OPENED ? DrillDownState.EXPANDED.value() : DrillDownState.COLLAPSED.value();
            } else if (comboItem.getTag() == MultipleAcctSelectionPanel$AccountComboItemTag.PLEASE_WAIT || comboItem.getTag() == MultipleAcctSelectionPanel$AccountComboItemTag.SEARCH_FOR_ANOTHER_ACCOUNT) {
                // Placeholder rows get the hint font and no drill-down marker.
                c.setFont(ComponentUtils.deriveHintFont(c.getFont()));
            } else if (comboItem.isChild()) {
                // A child with no next sibling gets the last-branch marker; otherwise it gets the
                // continuing-branch marker.
                indentation += (ComboOwner.nextSibling(owner, comboItem) == null ? DrillDownState.EXP_LAST.value() : DrillDownState.EXP_CONTINUE.value());
            } else {
                indentation += " ";
            }
            // Simple display sets no icon, so the prefix built above is not drawn there.
            if (!owner.isSimpleDisplay()) {
                if (!comboItem.getTag().isCloseable()) {
                    subAccountIcon.configure(0, indentation, c.getForeground(), c.getFont(), comboItem.getTag().supportsSubAccountIcon());
                    c.setIcon(subAccountIcon);
                } else {
                    // The active close icon appears only when the row is focused and the owner's
                    // summary is active.
                    boolean isFirst = hasFocus && SummaryModel.isActive(ComboOwner.getSummary(owner));
                    c.setIcon(isFirst ? Icons.CLOSE.getActiveIcon() : Icons.CLOSE.getIcon());
                }
                if (comboItem.getTag().isFAIBrokerOrMM()) {
                    c.setText(((AccountSpec2) comboItem.getValue()).getListText());
                }
            } else {
                if (comboItem.getTag().isFAIBrokerOrMM()) {
                    c.setText(((AccountSpec2) comboItem.getValue()).getListText());
                }
            }
    }

    static FilteredPortfolioModel getRenderer(AccountComboRenderer comboRenderer) {
        return comboRenderer.renderer;
    }

    static ComboOwner getOwner(AccountComboRenderer comboRenderer) {
        return comboRenderer.owner;
    }
}
