/*
 * Builds the right-click menu for option exercise rows on top of the shared table popup menu. The
 * constructor creates an open item, a contract panel, and properties and chart submenus. It
 * inserts the open item and contract panel near the top of the inherited popup menu, then appends
 * margin, dividend, chart, details and copy entries. Before each display, showPopup points the
 * contract panel at the clicked row's contract, or at none for an empty row, and fixes its height
 * before the base class shows the menu.
 */
package feature.optionexercise.ui;

import feature.selector.SelectorType;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import jclient.OrderRow;
import jclient.SelectedRow;
import jclient.popup.ChartMenuItems;
import jclient.popup.ContractPanel;
import jclient.popup.MenuHelper;
import jclient.popup.TablePopupMenu;

import pelbetec.AddContractToChart;
import pelbetec.AddSubChartAction;
import pelbetec.EditDividendsAction;
import pelbetec.HotkeyMgr;
import pelbetec.NewChartAction;
import pelbetec.PageEditCopy;
import pelbetec.ShowDescriptionAction;
import pelbetec.ShowDetailsAction;
import pelbetec.ShowLumesisBondDetailsAction;
import pelbetec.ShowMarginAction;
import pelbetec.selection.Context;
import pelbetec.selection.SelectionKind;

import veldaren.ThemedPopupMenu;

import trader.common.hotkey.HotkeyHandler;
import trader.common.tag.Tag;
import trader.common.tag.TagMenu;
import trader.tab.TabWindow;

class OptionExercisePopupMenu extends TablePopupMenu {
    final OptionExerciseMenu menu;
    private final ContractPanel m_contractPanel;
    private final JMenuItem m_openItem;

    public OptionExercisePopupMenu(OptionExerciseMenu menu, HotkeyHandler hotkeys) {
        super(hotkeys);
        this.menu = menu;

        // The open item is built before the contract panel so both exist when they are inserted
        // into the popup below.
        m_openItem = createOpenItem();

        // The cast assumes the window owning the menu's model is a TabWindow; any other window
        // type makes construction fail with a ClassCastException.
        m_contractPanel = new ContractPanel(hotkeys.getHotkeyMgr(), getSelectionContext(),
                ((TabWindow) (OptionExerciseMenu.getModel(menu).getWindow())).getConfig(),
                9);
        // The theme key is applied before init so the panel is initialised with the menu's theme
        // already set.
        m_contractPanel.setThemeKey(menu.getThemeKey());
        m_contractPanel.init();

        final HotkeyMgr hotkeyManager = hotkeys.getHotkeyMgr();
        final TagMenu detailsMenu = new TagMenu(Tag.PROPERTIES);
        detailsMenu.add(ShowDescriptionAction.ACTION.createMenuItem(hotkeyManager));
        detailsMenu.add(ShowDetailsAction.ACTION.createMenuItem(hotkeyManager));
        detailsMenu.add(ShowLumesisBondDetailsAction.ACTION.createMenuItem(hotkeyManager));

        final TagMenu chartMenu = new TagMenu(Tag.CHARTS);
        chartMenu.add(NewChartAction.ACTION.createMenuItem(hotkeyManager));
        chartMenu.add(AddSubChartAction.ACTION.createMenuItem(hotkeyManager));
        chartMenu.add(AddContractToChart.ACTION.createMenuItem(hotkeyManager));
        // Chart templates come from the chart manager's settings at construction time, so
        // templates added later do not appear in this menu instance.
        chartMenu.add(ChartMenuItems.create(getControl().getServices().getChartManager().getSettings().getTemplates(), SelectorType.CHART));

        MenuHelper.prepare(chartMenu);

        // add actions to table popup menu
        ThemedPopupMenu menu2 = getPopupMenu();
        // The open item and contract panel are placed at indexes 1 and 2, after whatever entry
        // already sits at index 0 of the inherited menu; everything added afterwards goes to the
        // end.
        menu2.add(m_openItem, 1);
        menu2.add(m_contractPanel, 2);
        menu2.addSeparator();
        menu2.add(ShowMarginAction.ACTION.createMenuItem(hotkeyManager));
        menu2.addSeparator();
        menu2.add(EditDividendsAction.ACTION.createMenuItem(hotkeyManager));
        menu2.add(chartMenu);
        menu2.add(detailsMenu);
        // addSection starts the edit group, so the copy item added next appears under it.
        menu2.addSection(Tag.EDIT);
        menu2.add(PageEditCopy.ACTION.createMenuItem(hotkeyManager));
    }

    private JMenuItem createOpenItem() {
        JMenuItem item = new JMenuItem(Tag.OPEN.getText());
        // The listener receives this popup menu so it can reach the menu it was created for.
        item.addActionListener(new OpenItemListener(this));
        return item;
    }

    @Override
    public void showPopup(JTable table, SelectedRow point, Point scrPoint, OrderRow selectedRow,
            Context ctx, SelectionKind selectedType) {
        if (m_contractPanel != null) {
            // An empty selection clears the panel's contract rather than leaving the previous
            // row's contract visible.
            m_contractPanel.setContract(SelectedRow.isEmpty(point) ? null : point.getContract());
            // Only the height is forced to 15 pixels; the width keeps whatever the panel prefers
            // for the new contract.
            m_contractPanel.setPreferredSize(new Dimension(m_contractPanel.getPreferredSize().width, 15));
        }
        // The base class is called last so the menu shows the contract that was just set.
        super.showPopup(table, point, scrPoint, selectedRow, ctx, selectedType);
    }
}
