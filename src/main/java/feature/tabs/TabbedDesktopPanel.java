/*
 * Desktop panel that keeps an ordered list of ColumnSelection entries, one per TabHost, aligned
 * with the TabBar model so that entry i is tab i. Each entry is also a card in a CardLayout that
 * fills the centre. Below the cards sits a bottom bar holding the tab bar, a toolbar for the
 * docked panel, and an east group with the extra panel and a tab scroller. The bottom bar is
 * attached or removed as its content becomes visible or hidden, and the host window grows or
 * shrinks by the bar's height. showSelectedCard switches the shown card and extra panel to the
 * selected tab.
 */
package feature.tabs;

import feature.desktop.ColumnSelection;
import feature.desktop.DesktopHost;
import feature.desktop.DesktopType;
import feature.desktop.DockedPanel;
import feature.font.FontType;
import feature.gfis.component.GfisIndicator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

import jclient.ClientContext;

import veldaren.plaf.TabScroller;
import veldaren.plaf.blade.TabItem;
import veldaren.plaf.blade.TabListener;
import veldaren.plaf.blade.TabStyle;
import veldaren.window.GapLayout;

import trader.common.ComponentUtils;

/**
 * Панель рабочего стола с вкладками
 */
public class TabbedDesktopPanel extends JPanel {

    // Width of the strut placed in front of the extra panel
    public static final int GAP = 6;

    private static ClientContext config() {
        return ClientContext.getInstance();
    }

    public DesktopHost getSettings() {
        return settings;
    }

    public DesktopPanelOwner getOwner() {
        return owner;
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    /** The strip of the panel's tabs, where a dragged tab's drop position is shown. */
    public TabBar getTabStrip() {
        return tabBar;
    }

    public JPanel getCards() {
        return cards;
    }

    private final DesktopPanelOwner owner;

    private final DesktopHost settings;

    private final JPanel cards;

    private final CardLayout cardLayout;

    private final TabBar tabBar;

    /**
     * Kept index-aligned with the tab model: inserts, removals and moves change both at the same
     * position.
     */
    private final List<ColumnSelection> entries;

    private final JPanel toolbar;

    private final JPanel eastPanel;

    private final JPanel westPanel;

    /**
     * While set, it carries resizeListener; replacing it moves the listener to the new panel.
     */
    private JPanel extraPanel;

    /**
     * Like extraPanel, it carries resizeListener while set.
     */
    private DockedPanel dockedPanel;

    private final JPanel bottomBar = new JPanel(new BorderLayout());

    private final TabScroller scroller = new TabScroller(this);

    /**
     * Shared by the docked and extra panels, so a size change in either reaches BarResizeListener.
     */
    private ComponentAdapter resizeListener = new BarResizeListener(this);

    /**
     * Creates a new tabbed desktop panel.
     *
     * @param owner    the owner of the panel
     * @param settings the desktop settings
     * @param type     текущий тип шрифта
     */
    public TabbedDesktopPanel(DesktopPanelOwner owner,
                              DesktopHost settings,
                              FontType type) {
        super(new BorderLayout());
        this.settings = settings;
        this.owner = owner;
        this.cardLayout = new CardLayout();
        this.cards = new JPanel(cardLayout);
        entries = new ArrayList<>();
        tabBar = new TabBar(settings, type);

        westPanel = new JPanel(new BorderLayout());
        eastPanel = new JPanel(new BorderLayout());
        eastPanel.setOpaque(false);
        westPanel.setOpaque(false);
        GapLayout gapLayout = new GapLayout();
        gapLayout.setFillParent(true);
        toolbar = new JPanel(gapLayout);
        toolbar.setOpaque(true);

        // The overlay painter is installed here, and paint asks it to draw after the children have
        // painted.
        TabOverlayPainter.getInstance().install(this);
        layoutComponents();
    }


    @Override
    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        // Width comes from the cards alone, so a wide tab bar or toolbar does not widen the panel;
        // height stays that of the whole BorderLayout.
        ps.width = cards.getPreferredSize().width;
        return ps;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension ms = super.getMinimumSize();
        ms.width = cards.getMinimumSize().width;
        return ms;
    }

    /*
     Add all the components to the panel
     */
    private void layoutComponents() {
        // Cards fill the centre; the bottom bar is attached separately by updateBarVisibility.
        add(cards);

        bottomBar.setOpaque(true);
        bottomBar.setBackground(tabBar.getBackground());
        toolbar.setBackground(tabBar.getBackground());
        // The tab bar takes the bottom bar's centre only when the settings show it.
        if (settings.showsTabBar()) {
            bottomBar.add(tabBar);
        }
        bottomBar.add(toolbar, BorderLayout.WEST);
        // With the indicator enabled, it sits left of the east group in one row.
        if (settings.isGfisEnabled()) {
            GfisIndicator flag = new GfisIndicator();
            bottomBar.add(ComponentUtils.createRow(0, new Component[] {flag, eastPanel}), BorderLayout.EAST);
        } else {
            bottomBar.add(eastPanel, BorderLayout.EAST);
        }

        eastPanel.add(westPanel, BorderLayout.WEST);
        scroller.init();
        scroller.setOptions(config().getScrollOptions());
        eastPanel.add(scroller.getComponent(), BorderLayout.CENTER);
        // A strut one pixel narrower than GAP pads the right edge.
        eastPanel.add(Box.createHorizontalStrut(GAP - 1), BorderLayout.EAST);

        // Passes false, so the window is not resized while the panel is being built.
        updateBarVisibility(false);
    }

    void showTabBar() {
        // With TabUtils.flags() null, a hidden-by-settings tab bar returns early; otherwise the
        // bar is put back, refreshed with force, and the window is resized when the bottom bar is
        // added.
        if (TabUtils.flags() == null) {
            if (!settings.showsTabBar()) {
                return;
            }
            bottomBar.add(tabBar);
            tabBar.refresh(true);
        }
        updateBarVisibility(true);
    }

    public void addCardsContainerListener(ContainerListener listener) {
        cards.addContainerListener(listener);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        TabOverlayPainter.getInstance().paint(g, this);
    }

    /**
     * @param extraPanel дополнительная панель
     */
    public void setExtraPanel(JPanel extraPanel) {
        westPanel.removeAll();
        // Removing the listener first keeps resizeListener attached to at most one extra panel.
        if (this.extraPanel != null) this.extraPanel.removeComponentListener(resizeListener);
        this.extraPanel = extraPanel;
        if (this.extraPanel == null) {
            // Clearing the extra panel can leave the bar empty, so visibility is rechecked with
            // window resizing.
            updateBarVisibility(true);
            return;
        }
        this.extraPanel.addComponentListener(resizeListener);
        // Puts GAP pixels to the left of the extra panel.
        westPanel.add(Box.createHorizontalStrut(GAP), BorderLayout.WEST);
        westPanel.add(extraPanel);
        updateBarVisibility(true);
    }

    /**
     * @param dockedPanel закрепленная панель
     */
    private void setDockedPanel(DockedPanel dockedPanel) {
        toolbar.removeAll();
        if (this.dockedPanel != null) this.dockedPanel.removeComponentListener(resizeListener);
        this.dockedPanel = dockedPanel;
        // Unlike setExtraPanel, a null docked panel returns without rechecking bar visibility.
        if (this.dockedPanel == null) return;
        this.dockedPanel.addComponentListener(resizeListener);
        toolbar.add(this.dockedPanel);
        updateBarVisibility(true);
    }

    /**
     * @param index индекс вкладки
     * @return заголовок вкладки
     */
    public String getTabTitle(int index) {
        return tabBar.getModel().getTitleAt(index);
    }

    /**
     * @param index индекс вкладки
     */
    public void setSelectedIndex(int index) {
        tabBar.getModel().setSelectedIndex(index);
    }

    public void relayout() {
        owner.relayout();
    }

    public int getTabCount() {
        return entries.size();
    }

    /**
     * @param warning перед закрытием
     */
    public void closeAll(boolean warning) {
        // Works on a copy, so the loop is unaffected if closing a tab changes entries.
        ColumnSelection[] toRemove =
                entries.toArray(new ColumnSelection[entries.size()]);
        for (int i = 0; i < toRemove.length; i++) {
            TabHost panel = toRemove[i].getTab();
            if (panel != null) {
                // The title is looked up by the tab's index at the moment it is closed.
                panel.close(warning, getTabTitle(indexOfTab(panel)));
            }
        }

        // After every tab has been closed, the scroller, the bottom bar's children and the tab bar
        // are torn down.
        scroller.dispose();
        bottomBar.removeAll();
        tabBar.destroy();
    }

    public TabStyle getTabStyle() {
        return tabBar.getRenderer().getStyle();
    }

    public int getSelectedIndex() {
        return tabBar.getModel().getSelectedIndex();
    }

    public TabHost getSelectedTab() {
        return getTabAt(getSelectedIndex());
    }

    public TabHost getTabAt(int tabIndex) {
        // Negative or too-large indexes give null rather than throwing.
        return (tabIndex < 0 || tabIndex >= entries.size()) ? null :
                (entries.get(tabIndex)).getTab();
    }

    /**
     * @param type тип рабочего стола
     * @return панель вкладки
     */
    public TabHost findTab(DesktopType type) {
        Iterator<ColumnSelection> iter = entries.iterator();
        while (iter.hasNext()) {
            ColumnSelection entry = iter.next();
            TabHost tab = entry.getTab();
            // With TabUtils.flags() non-null, the first tab is returned whatever its type.
            if (TabUtils.flags() != null) {
                return tab;
            }
            // Otherwise it returns the first tab whose desktop has the given type, or null when
            // none matches.
            if (tab.getDesktop().getDesktopType() == type) {
                return entry.getTab();
            }
        }
        return null;
    }

    /**
     * @param panel панель вкладки
     * @param index позиция вставки
     * @return true, если элемент был добавлен
     */
    private boolean insertTabEntry(TabHost panel, int index) {
        // findEntry compares by identity, so the same TabHost is never added twice; false tells
        // callers to leave the tab model alone.
        if (findEntry(panel) != null) return false;

        ColumnSelection entry = new ColumnSelection(panel);
        entries.add(index, entry);

        // The card name is the entry's key in the CardLayout and is used later by
        // showSelectedCard.
        cards.add(entry, (entry).getCardName());
        cards.revalidate();
        return true;
    }

    public void addTab(String title, TabHost component) {
        // Appends at the end, so the entry and the model tab receive the same last index.
        if (!insertTabEntry(component, entries.size())) {
            return;
        }
        tabBar.getModel().addTab(title);

        revalidateTabs(false);
    }

    /**
     * @param panel панель вкладки
     */
    public void addTabPanel(TabHost panel) {
        addTab(panel.getTitle(), panel);
    }

    public void insertTab(String title, TabHost component, int index) {
        // With TabUtils.flags() null, the entry and the model tab are inserted at the same index.
        if (TabUtils.flags() == null) {
            if (!insertTabEntry(component, index)) {
                return;
            }
            tabBar.getModel().insertTab(title, index);
        }

        revalidateTabs(false);
    }

    public void removeTab(TabHost component) {
        int index;
        ColumnSelection entry = findEntry(component);
        // index is -1 when the component has no entry, and then nothing changes.
        index = (null == entry) ? -1 : entries.indexOf(entry);

        if (index != -1) {
            if (TabUtils.flags() == null) {
                if (entry == null) {
                    return;
                }
                // Entry and model tab are removed at the same index to keep them aligned.
                entries.remove(index);
                cards.remove(entry);
                cards.revalidate();
            } else {
                entry.revalidate();
            }
            tabBar.getModel().removeTabAt(index);
            revalidateTabs(false);
        }
    }

    public void moveTab(TabHost component, int position) {

        // Track the tab components position in the overall tab array
        int index;

        // Find the card entry corresponding to the component
        ColumnSelection entry = findEntry(component);
        index = (null == entry) ? -1 : entries.indexOf(entry);

        // Nothing happens when the tab is unknown or already at position.
        if (index != -1 && entry != null && index != position) {
            // The title is read before removal so the reinserted model tab keeps its text.
            String title = tabBar.getModel().getTitleAt(index);
            int newPosition;
            entries.remove(index);
            tabBar.getModel().removeTabAt(index);
            if (TabUtils.flags() == null) {
                // Removing first shifts later tabs left, so a target after the old index drops by
                // one. Example: moving tab 1 to position 4 of five tabs inserts it at 3, just
                // before the tab that was at 4.
                newPosition = (position < index) ? position : (position - 1);
            } else {
                newPosition = position - index;
            }
            if (TabUtils.flags() == null) {
                // Out-of-range targets are clamped: both negative and too-large positions send the
                // tab to the end.
                if (newPosition < 0) {
                    newPosition = entries.size();
                }
                if (newPosition > entries.size()) {
                    newPosition = entries.size();
                }
            }
            entries.add(newPosition, entry);
            tabBar.getModel().insertTab(title, newPosition);

            // Fire relayout messages
            revalidateTabs(false);
        }
    }

    public void addTabListener(TabListener listener) {
        tabBar.getModel().addTabListener(listener);
    }

    public void removeTabListener(TabListener listener) {
        tabBar.getModel().removeTabListener(listener);
    }

    public void setTabTitle(int tabIndex, String title) {
        // The model title changes first, then the tab item's content is refreshed to show it.
        tabBar.getModel().setTitleAt(tabIndex, title);
        TabItem tab = tabBar.getTab(tabIndex);
        if (TabUtils.flags() == null && tab == null) {
            return;
        }
        (tab).getContent().refresh();
        revalidateTabs(false);
    }

    protected void revalidateTabs(boolean force) {
        // Refreshes only while the tab bar is in a container; a detached bar is refreshed later by
        // showTabBar.
        if (tabBar.getParent() != null) {
            tabBar.refresh(force);
            revalidate();
        }
    }

    private void updateBarVisibility(boolean resize) {
        // A parent means the bottom bar is attached now; when the attached state already matches
        // the content, nothing changes.
        Container parent = bottomBar.getParent();
        boolean should = hasVisibleContent();
        if (parent != null && !should) {
            // Height is read before removal, so the window shrinks by exactly what the bar
            // occupied.
            int height = bottomBar.getHeight();
            remove(bottomBar);
            invalidate();
            if (resize) {
                resizeWindow(-height);
            }
            return;
        }
        if (parent == null && should) {
            add(bottomBar, BorderLayout.SOUTH);
            invalidate();
            if (resize) {
                // The bar's preferred height is added; for example, a 30-pixel bar grows a
                // 600-pixel window to 630.
                resizeWindow(bottomBar.getPreferredSize().height);
            }
        }
    }

    private void resizeWindow(int increment) {
        Window window = getSettings().getView().getWindow();
        // A missing or hidden window is left alone.
        if (window == null || !window.isVisible()) {
            return;
        }
        Dimension size = window.getSize();
        if (increment < 0) {
            // When shrinking, the minimum size is cleared first so it cannot stop Window.setSize
            // from reaching the smaller height; the width stays unchanged.
            window.setMinimumSize(null);
        }
        int windowIncrement = increment;
        int windowWidth = size.width;
        int windowHeight = size.height;
        window.setSize(windowWidth, windowHeight + windowIncrement);
    }

    private boolean hasVisibleContent() {
        // With the tab bar hidden by settings and no visible docked or extra panel, this is false
        // and the bottom bar is removed.
        return settings.showsTabBar()
                || dockedPanel != null && dockedPanel.isVisible()
                || extraPanel != null && extraPanel.isVisible();
    }

    public TabItem getTabComponent(TabHost component) {
        ColumnSelection entry = findEntry(component);
        if (entry == null) {
            return null;
        }

        // Entry indexes equal tab bar indexes, so this maps the host to its tab item.
        int index = entries.indexOf(entry);
        return tabBar.getTab(index);
    }

    public void selectTab(TabHost component) {
        ColumnSelection tab = findEntry(component);
        if (tab == null) {
            return;
        }
        int index = entries.indexOf(tab);
        if (index != -1) {
            setSelectedIndex(index);
        }
    }

    public int indexOfTab(TabHost component) {
        ColumnSelection tab = findEntry(component);
        return (tab == null) ? -1 : entries.indexOf(tab);

    }

    private ColumnSelection findEntry(TabHost component) {
        for (ColumnSelection entry : entries) {
            if (entry.getTab() == component) {
                return entry;
            }
        }
        return null;
    }

    public boolean containsPanel(JPanel comp) {
        ColumnSelection entry = getSelectedEntry();
        // Only the selected tab's entry is checked.
        return (TabUtils.flags() == null && entry == null) ? false
                : (entry).hasPanel(comp);
    }

    private ColumnSelection getSelectedEntry() {
        int tabIndex = getSelectedIndex();
        // Guards against a selected index outside entries, such as -1.
        return (tabIndex < 0 || tabIndex >= entries.size()) ?
                null : entries.get(tabIndex);
    }

    public void showSelectedCard() {
        ColumnSelection entry = getSelectedEntry();
        if (entry != null) {
            // The extra panel switches to the selected tab's own before its card is shown, which
            // also rechecks bar visibility.
            setExtraPanel((entry).getTab().getExtraPanel());
            cardLayout.show(cards, (entry).getCardName());
        }
    }

    /**
     * Static entry point that lets package code run the private visibility update.
     */
    static void updateBar(TabbedDesktopPanel panel, boolean resize) {
        panel.updateBarVisibility(resize);
    }
}
