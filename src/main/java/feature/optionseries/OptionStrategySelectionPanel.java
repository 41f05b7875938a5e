/*
 * Shows a strategy button beside a drop-down arrow; either one rebuilds a menu from the strategy
 * registry, filtered by the current series' security type and without custom strategies, then
 * shows it under the button. Choosing an entry stores it as the selected strategy, puts its name
 * and icon on the button, saves the name in the option series config and opens an undecorated
 * dialog placed over the spread builder or the series content, depending on the mode. The dialog
 * shows the strategy name, its quantity, a Ctrl+ shortcut quantity for the single strategy, and a
 * cancel button; updateLabels refreshes those labels and resetChainView disposes the dialog and
 * zeroes the chain view quantities. The button text is the key into itemsByName, so menu, button
 * and lookups share one naming. setParentView must run before the menu or dialog is shown.
 */
package feature.optionseries;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import feature.optionchain.ui.ChainView;
import feature.optionseries.trader.SeriesScrollPane;
import feature.optionseries.trader.SeriesTradingContext;
import feature.spreadbuilder.ui.SpreadBuilderComponent;

import jclient.Contract2;
import jclient.ClientContext;

import jalrorio.StrategyRegistry;
import jalrorio.ColumnSelection;
import jalrorio.StrategyItem;

import jfix.ColumnFilter;

import pelbetec.HotkeyPopupMenu;

import belvalio.Settings;

import jutils.BaseDialog;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.trader.common.BaseUICommon;

/**
 * 组合策略按钮, 点击会显示组合策略菜单
 *
 */
public class OptionStrategySelectionPanel extends JPanel {

    private static final Logger logger = LogManager.getLogger(OptionStrategySelectionPanel.class);
    /**
     * Decides how showPopup sizes and places the dialog and which background the name label gets;
     * a mode that neither broadcasts nor uses a folding panel makes showPopup log a warning and
     * return.
     */
    private final OptionSeriesFacade.OptionSeriesMode mode;

    /** 字体 */
    private final Font font;

    /** 当前的合约系列 */
    private Contract2 series;

    /** 由组合策略注册表获取策略, 显示在ui上边的以及popup对话框展示的 name/ColumnSelection */
    private Map<String, StrategyItem> itemsByName = new HashMap<>();

    /** 当前选中的策略 */
    private ColumnSelection selectedStrategy;

    /** 策略button */
    private JButton seriesButton;

    /** 下拉菜单button */
    private JButton arrowButton;

    /** 策略菜单是否正在打开 */
    private boolean opening;

    /** 策略菜单 actionListener */
    private ActionListener buttonActionListener = new ActionListener() {
        @Override

        public void actionPerformed(ActionEvent e) {

            // The menu is rebuilt before every opening so it follows the current series; for an
            // invalid or unsupported series refreshItems returns early and the previous entries
            // remain.
            OptionStrategySelectionPanel.this.refreshItems();
            // 菜单没有条目不显示
            if (OptionStrategySelectionPanel.this.popupMenu.getComponentCount() == 0) {

                return;
            }

            // opening is true only while showMenu runs on this thread, so this check only stops a
            // nested call made during showMenu.
            if (OptionStrategySelectionPanel.this.opening) {

                return;
            }

            OptionStrategySelectionPanel.this.opening = true;

            OptionStrategySelectionPanel.this.showMenu();

            OptionStrategySelectionPanel.this.opening = false;

        }

    };

    /** 策略菜单item点击事件 */
    private void onMenuItemSelected(ActionEvent e) {

        // The menu text is the key addMenuItem used, so the lookup finds the strategy behind the
        // clicked entry; entries that are not ColumnSelection are ignored and the button keeps its
        // earlier choice.
        JMenuItem source = (JMenuItem) e.getSource();
        String text = source.getText();
        StrategyItem item = itemsByName.get(text);
        if (!(item instanceof ColumnSelection)) {
            return;
        }
        this.selectedStrategy = (ColumnSelection) item;
        this.seriesButton.setText(text);
        this.seriesButton.setIcon(source.getIcon());
        getConfig().setLastSelectedStrategy(text);
        // Opens the full content dialog rather than the title variant; showPopup returns at once
        // while a dialog is still held in popupWindow.
        this.showPopup(false);
        // showPopup(false) already sets popupOpen to true once it gets that far, so this only
        // changes the flag when showPopup returned early.
        this.popupOpen.compareAndSet(false, true);
    }

    /** 所属的合约系列面板 */
    private OptionSeriesPanel parentView;

    /**
     * showMenu and showPopup use parentView without a null check, while updateViewStyle and
     * resetChainView return early when it is null.
     */
    public void setParentView(OptionSeriesPanel parentView) {

        this.parentView = parentView;
    }

    /** 展示策略菜单 */
    private void showMenu() {

        // On the first opening the display setting is marked as shown and, outside folding-panel
        // mode, a SpreadBuilderComponent is collapsed before the menu appears; later openings just
        // show the menu.
        if (!getSettings().getDisplaySettings().isStrategyMenuShown()) {
            getSettings().getDisplaySettings().setStrategyMenuShown(true);
            if (!this.parentView.getTradingContext().getCapabilities().useFoldingPanel()) {
                if (this.parentView.getSpreadBuilderPanel().getBuilderComponent() instanceof SpreadBuilderComponent) {
                    SpreadBuilderComponent builderComponent = (SpreadBuilderComponent) this.parentView.getSpreadBuilderPanel().getBuilderComponent();
                    builderComponent.collapse();
                }
                ComponentUtils.applyFont(this.seriesButton.getFont(), popupMenu);
                // Places the menu directly below the button, left-aligned with it, in the button's
                // font.
                this.popupMenu.show(this.seriesButton, 0, this.seriesButton.getHeight());

            } else {
                ComponentUtils.applyFont(this.seriesButton.getFont(), popupMenu);
                this.popupMenu.show(this.seriesButton, 0, this.seriesButton.getHeight());
            }
        } else {
            ComponentUtils.applyFont(this.seriesButton.getFont(), popupMenu);
            this.popupMenu.show(this.seriesButton, 0, this.seriesButton.getHeight());
        }

        popupMenu.requestFocus();
    }

    private HotkeyPopupMenu popupMenu;

    /**
     * Called at the end of the constructor, after both buttons exist; the panel stays transparent
     * so the parent background shows through.
     */
    private void buildLayout() {
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(seriesButton);
        this.add(arrowButton);

    }

    /** 根据合约类型，刷新组合策略按钮的可选列表 */
    private void refreshItems() {
        // An invalid series leaves the map and the menu as they are.
        if (Contract2.isInvalid(series)) {

            return;
        }
        ColumnFilter filter = null;

        // Maps the security type to a registry filter: option, future option or strategy; any
        // other type logs a warning and returns before anything is cleared.
        if (series.getSecType() == ColumnFilter.OPTION) {

            filter = ColumnFilter.OPTION_STRATEGY;
        } else if (series.getSecType() == ColumnFilter.FUTURE_OPTION) {

            filter = ColumnFilter.FUTURE_OPTION_STRATEGY;
        } else if (series.getSecType() == ColumnFilter.STRATEGY) {

            filter = ColumnFilter.STRATEGY;
        } else {
            logger.warn("OptionStrategySelectionPanel: wrong type");

            return;
        }

        // The map and the menu entries are cleared before the items are added again.
        itemsByName.clear();
        this.popupMenu.removeAll();
        ArrayList selections = StrategyRegistry.getStrategies(filter);

        // A null registry result leaves the menu and the map empty, since both were cleared just
        // above.
        if (selections == null) {

            return;
        }
        // Each remaining item becomes a menu entry and a map entry keyed by its name; two items
        // with the same name both appear in the menu, but the map keeps only the later one.
        selections.stream().filter(OptionStrategySelectionPanel::isStandardItem).forEach(this::addMenuItem);

        if (selectedStrategy == null) {

            return;
        }

        // The key check runs over the full registry list, custom items included; if no item shares
        // the selected key, the button goes back to the select prompt and the selection is
        // cleared.
        if (!selections.stream().anyMatch(this::matchesSelected)) {
            this.seriesButton.setText(Tags.SELECT_STRATEGY.getText());
            this.seriesButton.setIcon(null);
            this.selectedStrategy = null;
        }

    }

    /** 更新合约系列表格渲染风格 */
    private void updateViewStyle() {

        // A list-view strategy sets the list style only when the model is not already in it; any
        // other strategy sets TAB_VIEW_SYTLE every time.
        if (this.parentView == null) {

            return;
        }
        if (this.selectedStrategy == null) {

            return;
        }

        if (this.selectedStrategy.usesListView()) {
            if (this.parentView.getModel().getViewStyle() == OptionSeriesViewStyle.LIST_VIEW_STYLE) {

                return;
            }
            this.parentView.getModel().setViewStyle(OptionSeriesViewStyle.LIST_VIEW_STYLE);

            return;
        }
        this.parentView.getModel().setViewStyle(OptionSeriesViewStyle.TAB_VIEW_SYTLE);

    }

    /**
     * 设置合约系列
     *
     * @param series
     */

    public void setSeries(Contract2 series) {

        this.series = series;

        // The menu is cleared first, so a series that refreshItems rejects ends with an empty
        // menu, and the button listener then skips showing it.
        this.popupMenu.removeAll();

        this.refreshItems();
    }

    /**
     * The same instance is added and removed, so detachWindowListener undoes attachWindowListener.
     */
    private ComponentAdapter windowMoveHandler = new WindowMoveHandler(this);

    public void attachWindowListener() {

        // getWindowAncestor returns null while the panel is not inside a window; nothing is
        // registered then, so attaching only has effect after the panel has been added to one.
        Window w = SwingUtilities.getWindowAncestor(this);

        if (w == null) {

            return;
        }

        w.addComponentListener(this.windowMoveHandler);
    }

    public void detachWindowListener() {

        Window w = SwingUtilities.getWindowAncestor(this);

        if (w == null) {

            return;
        }

        w.removeComponentListener(this.windowMoveHandler);
    }

    /** Starts following the window the bar is in, as attachWindowListener. */
    public void activate() {
        attachWindowListener();
    }

    /** Stops following the window, as detachWindowListener. */
    public void deactivate() {
        detachWindowListener();
    }

    /** Works for the panel: its model and strategy builder, as setParentView. */
    public void attachTo(OptionSeriesPanel panel) {
        setParentView(panel);
    }

    /**
     * A non-null value makes showPopup return without opening another dialog; resetChainView sets
     * it back to null.
     */
    private AtomicReference<BaseDialog> popupWindow = new AtomicReference<>();

    /**
     * 显示组合策略弹框
     *
     * @param title
     */

    public void showPopup(boolean title) {

        // Only one dialog at a time: this returns while a dialog is referenced, even if it is no
        // longer visible.
        if (this.popupWindow.get() != null) {

            return;
        }
        Window owner = SwingUtilities.getWindowAncestor(this);
        // Sets the parent's view style from the selected strategy before the geometry below is
        // read.
        this.updateViewStyle();
        BaseDialog window = new PopupDialog(this, owner, false, BaseUICommon.WindowType.TOOLTIP_ONLY);
        this.popupWindow.set(window);
        Dimension windowSize;
        Point windowPos;
        // Broadcast mode covers the spread builder plus the header above it: width is the parent's
        // content width, height is builder preferred height plus header height. E.g. builder on
        // screen at y=400, builder preferred height 200 and header height 30 give a 230-high
        // dialog at y=370.
        if (mode.canBroadcastEc()) {
            Dimension preferredSize = this.parentView.getSpreadBuilderPanel().getPreferredSize();
            windowSize = new Dimension(parentView.getContentWidth(), preferredSize.height + this.parentView.getHeader().getHeight());

            windowPos = this.parentView.getSpreadBuilderPanel().getLocationOnScreen();

            windowPos = new Point(windowPos.x, windowPos.y - this.parentView.getHeader().getPreferredSize().height);

        } else if (mode.useFoldingPanel()) {
            SeriesScrollPane scrollPane = ((SeriesTradingContext) this.parentView.getTradingContext()).getSeriesScrollPane();
            int rowHeadWidth = scrollPane.getSeriesTable().getRowHeader().getSize().width;
            Dimension prefSize = scrollPane.getContentPanel().getPreferredSize();
            windowSize = new Dimension(Math.max(rowHeadWidth, prefSize.width) - 5, prefSize.height);

            windowPos = scrollPane.getContentPanel().getLocationOnScreen();
        } else {
            logger.warn("OptionStrategySelectionPanel: invalid mode " + mode);

            return;
        }
        window.setSize(windowSize);
        window.setLocation(windowPos);
        // AWT only allows setUndecorated before the dialog becomes displayable, so it happens
        // here, before setVisible.
        window.setUndecorated(true);
        window.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        // Falls back to the strategy named on the button; while the button shows the select prompt
        // and no entry has that name, the lookup gives null.
        if (this.selectedStrategy == null) {
            this.selectedStrategy = (ColumnSelection) itemsByName.get(this.seriesButton.getText());
        }
        // title true shows only a heading; false builds the name, quantity and cancel rows, which
        // read selectedStrategy and need it set.
        JPanel contentPanel = title ? createTitlePanel() : createPopupContent();
        contentPanel.addMouseListener(new PopupMouseListener(this));

        window.setContentPane(contentPanel);

        window.setBackground(UIManager.getColor("MosaicUIColorsstrategyBuilderPopupScreen.background"));

        window.toFront();
        window.setVisible(true);
        // The content dialog gets an IndicativeDataColumn focus listener and sets popupOpen true;
        // the title dialog gets a PopupEscapeListener and sets it false, so getCurrentItem returns
        // null while only the title is shown.
        if (!title) {
            window.addFocusListener(new IndicativeDataColumn(this));
            this.popupOpen.compareAndSet(false, true);
        } else {
            window.addKeyListener(new PopupEscapeListener(this));
            this.popupOpen.compareAndSet(true, false);
        }
        window.addKeyListener(new PopupKeyListener(this, owner));

    }

    /**
     * 创建标题面板
     *
     * @return
     */

    private JPanel createTitlePanel() {

        // A centred heading at the top of a BorderLayout panel, with the popup background colour,
        // so it blends into the dialog.
        JPanel panel = new JPanel(new BorderLayout());
        JLabel label = new JLabel(Tags.STRATEGY_TITLE.getText());
        label.setFont(ComponentUtils.deriveFont(this.font, 5));
        label.setForeground(UIManager.getColor("MosaicUIColorsstrategyBuilderStrategyLabel.foreground"));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(this.createBorder());
        label.setOpaque(true);
        label.setBackground(UIManager.getColor("MosaicUIColorsstrategyBuilderPopupScreen.background"));
        panel.add(label, BorderLayout.NORTH);

        return panel;
    }

    /**
     * Protected, so subclasses can change the border used on the title label and the name box.
     */
    protected Border createBorder() {

        Border border = ComponentUtils.createInsetBorder(this.font, 2f, 0f, 0f, 0f);

        return border;
    }

    /**
     * True when the selected strategy has the registry's SINGLE id; callers must already have a
     * selected strategy.
     */
    private boolean isSingleMode() {
        return StrategyRegistry.SINGLE.getId() == this.selectedStrategy.getId();
    }

    /** 取消按钮动作 */
    private WindowAction cancelAction = new ComboOrder(this, Tags.CANCEL.getText());

    /**
     * Created by createPopupContent and changed by updateLabels; it is null until the first
     * content dialog is built.
     */
    private JLabel quantityLabel;

    /**
     * Created only for the single strategy, together with shortcutFormatter.
     */
    private JLabel shortcutValueLabel;

    private Tag shortcutFormatter;

    private JPanel createPopupContent() {

        // The name row shows the button text, which is the chosen strategy's name.
        JLabel nameLabel = new JLabel(Tags.STRATEGY_NAME.format(new String[] { this.seriesButton.getText() }));
        nameLabel.setFont(ComponentUtils.deriveFont(this.font, 5));

        nameLabel.setForeground(UIManager.getColor("MosaicUIColorsstrategyBuilderStrategyLabel.foreground"));
        nameLabel.setOpaque(true);
        nameLabel.setBackground(mode.canBroadcastEc() ? UIManager.getColor("MosaicUIColorsstrategyBuilderPopupScreen.background")
                : UIManager.getColor("MosaicUIColorsstrategyBuilderPopupScreenLight.background"));

        JComponent nameBox = this.wrapInBox(BoxLayout.X_AXIS, nameLabel);
        nameBox.setBorder(this.createBorder());

        // A strategy without a quantity shows the bare placeholder; one with a quantity is
        // formatted with the placeholder in list view or with its number otherwise, e.g. quantity
        // 3 in tab view is formatted from "3".
        this.quantityLabel = new JLabel(this.selectedStrategy.hasQuantity()
                ? this.selectedStrategy.getQuantityFormat().format(new String[] { this.selectedStrategy.usesListView() ? StringUtils.PLACEHOLDER : String.valueOf(this.selectedStrategy.getQuantity()) })
                : StringUtils.PLACEHOLDER);
        this.quantityLabel.setForeground(UIManager.getColor("MosaicUIColorsstrategyBuilderScrollLabel.foreground"));
        this.quantityLabel.setFont(ComponentUtils.deriveFont(this.font, -1));
        this.quantityLabel.setIcon(Icons.QUANTITY_HINT.getIcon());
        JComponent quantityBox = this.wrapInBox(BoxLayout.X_AXIS, this.quantityLabel);
        // The quantity row is hidden when the strategy has no quantity, though its label is still
        // built.
        quantityBox.setVisible(this.selectedStrategy != null && this.selectedStrategy.hasQuantity());

        JComponent comboBox = null;

        // The single strategy gets a third row, a Ctrl+ prefix and the shortcut quantity, styled
        // like the quantity label, and both quantity rows get padding borders.
        if (this.isSingleMode()) {
            this.shortcutFormatter = Tags.SHORTCUT_QUANTITY;

            this.shortcutValueLabel = new JLabel(
                    this.shortcutFormatter.format(new String[] { this.selectedStrategy.usesListView() ? StringUtils.PLACEHOLDER : String.valueOf(this.selectedStrategy.getQuantity()) }));
            this.shortcutValueLabel.setBackground(this.quantityLabel.getBackground());
            this.shortcutValueLabel.setForeground(this.quantityLabel.getForeground());
            this.shortcutValueLabel.setFont(this.quantityLabel.getFont());
            this.shortcutValueLabel.setIcon(Icons.QUANTITY_HINT.getIcon());
            JLabel ctrlLabel = new JLabel("Ctrl+");
            ctrlLabel.setBackground(this.quantityLabel.getBackground());
            ctrlLabel.setForeground(this.quantityLabel.getForeground());
            ctrlLabel.setFont(this.quantityLabel.getFont());
            comboBox = this.wrapInBox(BoxLayout.X_AXIS, ctrlLabel, this.shortcutValueLabel);
            comboBox.setVisible(this.selectedStrategy != null && this.selectedStrategy.hasQuantity());
            quantityBox.setBorder(ComponentUtils.createPaddingBorder(this.font, 0.5f));
            comboBox.setBorder(ComponentUtils.createPaddingBorder(this.font, 0.5f));
        }

        JButton cancelBtn = new CancelButton(this, this.font, this.cancelAction);
        cancelBtn.setText(Tags.CANCEL.getText());
        cancelBtn.setForeground(UIManager.getColor("MosaicUIColorsstrategyBuilderCancelButton.foreground"));

        JComponent cancelBox = this.wrapInBox(BoxLayout.X_AXIS, cancelBtn);

        JPanel totalBox;
        // Stacks the rows vertically, with the shortcut row only for the single strategy.
        if (comboBox == null) {
            totalBox = ComponentUtils.createStackPanel(BoxLayout.Y_AXIS, (float) 0.5, nameBox, quantityBox, cancelBox);

        } else {
            totalBox = ComponentUtils.createStackPanel(BoxLayout.Y_AXIS, (float) 0.5, nameBox, quantityBox, comboBox, cancelBox);

        }

        return totalBox;
    }

    /**
     * Does nothing unless the dialog is visible, the quantity label is visible and the strategy
     * has a quantity. For the single strategy with needShortcutUpdate only the shortcut label
     * changes, and "0" leaves it as it is; otherwise the quantity label is reformatted unless the
     * text is "0". E.g. ("5", "2", true) for the single strategy only sets the shortcut from "2".
     */
    public void updateLabels(String quantityText, String shortcutText, boolean needShortcutUpdate) {
        if (this.popupWindow.get() == null || !this.popupWindow.get().isVisible() || !this.quantityLabel.isVisible()) {
            return;
        } else if (this.selectedStrategy == null || !this.selectedStrategy.hasQuantity()) {

            return;
        } else if (this.isSingleMode() && needShortcutUpdate) {
            if (StringUtils.isEqual(shortcutText, "0")) {

                return;
            } else {
                this.shortcutValueLabel.setText(this.shortcutFormatter.format(new String[] { shortcutText }));

                return;
            }
        }
        if (!StringUtils.isEqual(quantityText, "0")) {
            this.quantityLabel.setText(this.selectedStrategy.getQuantityFormat().format(new String[] { quantityText }));

        }

    }

    /**
     * Centres the box on both axes inside a parent BoxLayout, adds the components in argument
     * order and puts a border sized from the panel font around them.
     */
    private JComponent wrapInBox(int axis, JComponent... components) {
        Box box = new Box(axis);
        box.setAlignmentX(Box.CENTER_ALIGNMENT);
        box.setAlignmentY(Box.CENTER_ALIGNMENT);
        for (JComponent component : components) {
            box.add(component);

        }
        box.setBorder(ComponentUtils.createBoxBorder(this.font));

        return box;
    }

    /**
     * Disposes a visible dialog and clears popupOpen; the reference is cleared even when the
     * dialog was already hidden, so the next showPopup can open a new one.
     */
    public void resetChainView() {
        if (this.popupWindow.get() != null && this.popupWindow.get().isVisible()) {
            this.popupWindow.get().dispose();

            this.popupOpen.compareAndSet(true, false);
        }
        this.popupWindow.set(null);

        if (parentView == null) {

            return;
        }
        // Only an OptionChainViewSupport on the parent overlay has its quantities and their texts
        // reset to zero.
        ChainView chainView = this.parentView.getOverlay().customViewSupport();
        if (!(chainView instanceof OptionChainViewSupport)) {

            return;
        }
        OptionChainViewSupport localViewSupport = (OptionChainViewSupport) (this.parentView.getOverlay().customViewSupport());

        localViewSupport.setQuantity(0);
        localViewSupport.setShortcutQuantity(0);
        localViewSupport.setQuantityText(String.valueOf(0));
        localViewSupport.setShortcutQuantityText(String.valueOf(0));
    }

    /**
     * Only the buttons and the menu change; dialog content keeps using the final font given to the
     * constructor.
     */
    public void applyFont(Font font) {

        this.seriesButton.setFont(font);
        this.arrowButton.setFont(font);
        ComponentUtils.applyFont(font, this.popupMenu);
    }

    private static OptionSeriesConfig getConfig() {
        return getSettings().getFeatureSettings().getOptionSeriesConfig();
    }

    private static Settings getSettings() {
        return ClientContext.getInstance().getSettings();
    }

    /**
     * Returns the button's strategy only while the content dialog is visible and popupOpen is
     * true; getSelectedItem returns it in every state.
     */
    public StrategyItem getCurrentItem() {
        if (this.popupWindow.get() == null || !this.popupWindow.get().isVisible() || !this.popupOpen.get()) {

            return null;
        }
        return itemsByName.get(this.seriesButton.getText());
    }

    public StrategyItem getSelectedItem() {

        return itemsByName.get(this.seriesButton.getText());
    }

    /** 是否打开了对话框 */
    private AtomicBoolean popupOpen = new AtomicBoolean(false);

    /** 策略菜单焦点监听 */
    private FocusListener focusHandler = new FocusListener() {

        @Override

        public void focusLost(FocusEvent e) {
            // When the menu loses focus to anything but the strategy button, resetChainView closes
            // the dialog and zeroes the quantities; focus moving to the button does not reset.
            if (e.getOppositeComponent() != OptionStrategySelectionPanel.this.seriesButton) {

                OptionStrategySelectionPanel.this.resetChainView();
            }

        }

        @Override

        public void focusGained(FocusEvent e) {

        }

    };

    private MouseAdapter mouseHandler = new MouseAdapter() {

        @Override

        public void mouseReleased(MouseEvent e) {

            // Popup-trigger releases, the context-menu gesture, are consumed on both buttons and
            // on every menu item.
            if (e.isPopupTrigger()) {
                e.consume();
            }
        }

    };

    /**
     * Lets the strategy button run the same menu-opening logic as the arrow button.
     */
    private WindowAction selectAction = new WindowAction(Tags.SELECT_STRATEGY.getText()) {

        @Override

        public void actionPerformed(ActionEvent e) {
            OptionStrategySelectionPanel.this.buttonActionListener.actionPerformed(e);

        }

    };

    /**
     * 构造
     *
     * @param font  字体框
     * @param mode  组合策略按钮所在面板的模式
     */

    public OptionStrategySelectionPanel(Font font, OptionSeriesFacade.OptionSeriesMode mode) {

        this.font = font;
        this.mode = mode;

        // 策略按钮
        this.seriesButton = new StrategyButton(this, font, this.selectAction, font);

        // Starts with the select prompt, the same text refreshItems puts back when the selection
        // disappears from the registry.
        this.seriesButton.setText(Tags.SELECT_STRATEGY.getText());

        this.seriesButton.addMouseListener(this.mouseHandler);

        // 下拉菜单按钮
        this.arrowButton = new ArrowButton(this, Icons.DROP_DOWN_ARROW, Icons.DROP_DOWN_ARROW, font);
        this.arrowButton.setFont(font);

        this.arrowButton.addActionListener(this.buttonActionListener);
        this.arrowButton.addMouseListener(this.mouseHandler);
        // The menu exists from construction onwards, so setSeries and the listeners can clear and
        // fill it.
        this.popupMenu = new StrategyPopupMenu(this);

        // When the menu loses focus, focusHandler runs resetChainView.
        this.popupMenu.addFocusListener(this.focusHandler);

        buildLayout();
    }

    /**
     * Registry items arrive as raw Objects and are cast to StrategyItem; only ColumnSelection
     * items get an icon, and every entry sends clicks to onMenuItemSelected, which finds the item
     * again by this name.
     */
    private void addMenuItem(Object item) {
        String name = ((StrategyItem) item).getName();
        JMenuItem menuItem = null;

        if (item instanceof ColumnSelection) {
            menuItem = new JMenuItem(name, ((ColumnSelection) item).getIconSource().getIcon());
        } else {
            menuItem = new JMenuItem(name);
        }
        this.popupMenu.add(menuItem);
        this.itemsByName.put(name, (StrategyItem) item);
        menuItem.addMouseListener(this.mouseHandler);
        menuItem.addActionListener(this::onMenuItemSelected);
    }

    private boolean matchesSelected(Object item) {
        // Matches by key, not by name, so the selection survives a refresh when any registry item
        // still has the same key.
        return StringUtils.isEqual(this.selectedStrategy.getKey(), ((StrategyItem) item).getKey());
    }

    /** 策略菜单 确保展示非自定义的策略 */
    private static boolean isStandardItem(Object filter) {
        return !((StrategyItem) filter).isCustom();
    }

    // Access for the key adapters.

    static Logger getLogger() {
        return logger;
    }

    static OptionSeriesPanel getParentView(OptionStrategySelectionPanel panel) {
        return panel.parentView;
    }

    /**
     * Returns the field as it is, null while no strategy is selected.
     */
    static ColumnSelection getSelectedStrategy(OptionStrategySelectionPanel panel) {
        return panel.selectedStrategy;
    }
}
