/*
 * Base panel that lists blotter questions for a ConfirmTicket-style tab and builds its layout only
 * after a tab is attached. attachTab stores the tab, builds the layout, registers for blotter font
 * changes and applies the tab-style background; destroy undoes the font registration and disposes
 * the list view. The bottom button strip is built lazily once by getOrCreatePanel, and both
 * addButtonStrip and createButtonStrip share it, so subclasses change it by overriding
 * createPanel. rebuildQuestions carries the menu's ticket selection across a reload, and refresh
 * can grow the enclosing window to its preferred size.
 */
package feature.blotter.confirm;

import feature.desktop.DesktopFrame;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.FontChangeListener;
import jclient.OrderRow;

import veldaren.OrderListener;
import veldaren.plaf.PopupMenuOverlay;
import veldaren.plaf.ThemeManager;
import veldaren.plaf.ColorTransforms;
import veldaren.question.Question;
import veldaren.question.QuestionListPanel;
import veldaren.question.QuestionPanel;
import veldaren.question.QuestionQueue;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import trader.action.ActionSource;
import trader.action.OrderSource;
import trader.common.ComponentUtils;
import trader.common.hotkey.HotkeyHandler2;
import trader.tab.Tab;
import trader.tab.TabContent;

/**
 * TQuestion is the question type held by the list view; TTabable is the tab type given to
 * attachTab.
 */
public abstract class BlotterQuestionPanel<TQuestion extends Question, TTabable extends ConfirmTicket>
        extends QuestionListPanel implements TabContent, FontChangeListener {

    /**
     * Stays null until attachTab runs, and shouldBuildLayout returns false while it is null, so no
     * layout is built before a tab exists.
     */
    private TTabable tab;
    private final BlotterQuestionsWindowType windowType;
    /**
     * Cached button strip: set by the first getOrCreatePanel call and reused afterwards.
     */
    private OrderListener panel;

    public final TTabable getTab() {
        return tab;
    }

    protected BlotterQuestionsWindowType getWindowType() {
        return windowType;
    }

    public final QuestionQueueContent getContent() {
        return getTab().getContent();
    }

    @Override
    public final HotkeyHandler2 getHotkeyHandler() {
        return getTab().getHotkeyHandler();
    }

    @Override
    public final FontType getFontType() {
        return FontType.BLOTTER;
    }

    @Override
    public final ActionSource getActionSource() {
        return ActionSource.DEFAULT;
    }

    @Override
    public final OrderSource getIOrders() {
        return OrderSource.DEFAULT;
    }

    @Override
    public final List<Component> getExtraComponents() {
        return null;
    }

    @Override
    protected final boolean shouldBuildLayout() {
        return getTab() != null;
    }

    /**
     * Unchecked cast: the list view must be a QuestionListView.
     */
    protected QuestionListView<TQuestion, ConfirmRow> getQueue() { return (QuestionListView<TQuestion, ConfirmRow>) super.getListView(); }

    protected final OrderListener getPanel() {
        return panel;
    }

    /**
     * Tab style holds for the IBIS_BLACK scheme or a new window, and switches backgrounds to the
     * MosaicUIColors background.
     */
    public boolean isTabStyle() { return getColorScheme() == WintabColorSchemaStyle.IBIS_BLACK || isNewWindow(); }

    public boolean isNewWindow() {
        return getWindowType() == BlotterQuestionsWindowType.NEW_WINDOW;
    }

    protected BlotterQuestionPanel(QuestionQueue questionSource, boolean showButtons, BlotterQuestionsWindowType windowType, WintabColorSchemaStyle style) {
        super(questionSource, showButtons, style);
        this.windowType = windowType;
    }

    /**
     * The tab is stored before buildLayout so shouldBuildLayout passes and createQuestionPanel and
     * the button strip can reach the tab.
     */
    public void attachTab(TTabable tab) {
        this.tab = tab;
        setLayout(new BorderLayout());
        buildLayout();
        // Matched by the unregister call in destroy.
        getAppState().getFontRegistry().register(getFontType(), this);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        if (!isTabStyle()) return;
        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
    }

    @Override
    protected JScrollPane createScrollPane(Component component) {
        JScrollPane pane = super.createScrollPane(component);
        // Every scroll pane gets a one-pixel border in the table theme's border colour; tab style
        // also makes the viewport transparent and tints it.
        pane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, ThemeManager.getTableTheme().getBorderColor()));
        if (isTabStyle()) {
            pane.getViewport().setOpaque(false);
            pane.getViewport().setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
            pane.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        }
        return pane;
    }

    @Override
    protected final void addButtonStrip() {
        // Goes through the same cache as createButtonStrip, so the strip is built at most once
        // whichever path runs first.
        add(asComponent(getOrCreatePanel(getTab())), BorderLayout.SOUTH);
    }

    /**
     * Only the first call's ticket is used: calling with tab A and then tab B returns the strip
     * built for A.
     */
    protected final OrderListener getOrCreatePanel(ConfirmTicket t) {
        return panel == null
                ? panel = createPanel(t)
                : panel;
    }

    protected OrderListener createPanel(ConfirmTicket t) {
        // Calls the superclass builder directly because this class overrides createButtonStrip to
        // come back here, which would otherwise recurse; the result must be an OrderListener.
        return (OrderListener) super.createButtonStrip(t);
    }

    protected JComponent asComponent(OrderListener panel) {
        return panel;
    }

    @Override
    protected QuestionPanel createQuestionPanel(Question question) {
        return new QuestionPanel(this, question, getTab());
    }

    @Override
    protected void rebuildQuestions() {
        // The selected tickets are read before the rebuild and reload, then applied to the menu
        // read again afterwards.
        QuestionListView queue = getQueue();
        IncomingTicketMenu menu = queue.getMenu();
        OrderRow[] rows = menu == null ? null : menu.getSelectedTickets();
        super.rebuildQuestions();
        queue.reloadRows();
        // Selection is restored only when a menu existed before the reload.
        if (menu != null) {
            menu = queue.getMenu();
            menu.selectTickets(rows);
        }
    }

    @Override
    public final void onShow() {
        // Drops all children and the current list view, then builds the whole layout again.
        removeAll();
        releaseListView();
        buildLayout();
        revalidate();
        repaint();
    }

    @Override
    public void refresh(boolean propagate) {
        QuestionListView queue = getQueue();
        // The list view layout is updated only when the panel is not inside a DesktopFrame.
        if (queue != null && SwingUtilities.getAncestorOfClass(DesktopFrame.class, this) == null) {
            queue.updateLayout();
        }
        revalidate();
        if (!propagate) return;
        // Grow the window if the content now needs more room
        Window wnd = SwingUtilities.getWindowAncestor(this);
        if (wnd == null) return;
        // Each dimension only grows: preferred 400x300 with current 500x200 gives 500x300.
        Dimension predPreffered = wnd.getPreferredSize();
        Dimension current = wnd.getSize();
        wnd.setSize(Math.max(predPreffered.width, current.width), Math.max(predPreffered.height, current.height));
        wnd.validate();
    }

    public void replaceQuestion(TQuestion existing) {
        getQueue().replaceQuestion(existing);
    }

    @Override
    public void addQuestion(Question question) {
        ((QuestionListView) getQueue()).addItem(question);
        // Subclass hook run after each question is added.
        onQuestionAdded();
    }

    protected abstract void onQuestionAdded();

    /**
     * Read by onActivate in new-window mode to show or hide the button strip.
     */
    protected abstract boolean isPanelVisible();

    @Override
    public void onActivate() {
        // Only new windows toggle the strip; in other modes its visibility is left as it is.
        if (isNewWindow()) {
            getPanel().setVisible(isPanelVisible());
        }
    }

    @Override
    public void onFontChanged(Font font) {
        // The strip is null until the layout builds it, so earlier font changes do not reach it.
        if (panel != null) {
            ComponentUtils.applyFont(font, panel);
        }
    }

    @Override
    public void destroy() {
        getAppState().getFontRegistry().unregister(getFontType(), this);
        // Disposes the list view; the panel is not meant to be used after this.
        StringUtils.dispose(getQueue());
    }

    @Override
    protected JComponent createButtonStrip(ConfirmTicket t) {
        // Routes the superclass's strip building to the cached strip.
        return getOrCreatePanel(t);
    }

    @Override
    protected PopupMenuOverlay getListView() {
        return getQueue();
    }

    @Override
    public Tab getTabHandle() {
        return getTab();
    }
}
