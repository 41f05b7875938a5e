/*
 * Tile that hosts a question-queue panel and keeps it in step with a QuestionQueue. The
 * constructor picks a NonIntrusiveQuestionPanel or a BlotterPanel by window type, attaches it,
 * registers the tile with the tab manager when it is a new, intrusive window, and subscribes a
 * QueueListener to the queue's broadcaster. GUI updates go through scheduleRefresh, which runs
 * refreshGui on a timer at most once per pending period; refreshGui rebuilds the questions and
 * lays out the tab's content pane. Toolbar actions depend on the window type, and onClose
 * unsubscribes, destroys the timer and then destroys the panel.
 */
package feature.blotter.confirm;

import feature.blotter.BlotterWindowTracker;
import feature.blotter.BlotterWindowTracker.BlotterComponent;
import feature.blotter.BlotterFrame;

import java.awt.BorderLayout;
import java.awt.Container;

import jclient.ClientContext;

import veldaren.plaf.ColorTransforms;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.thread.ClosePriceExplanationColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.constrained.Constraints;
import trader.order.OrderKind;
import trader.tab.ActivatableContainer;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.desktop.tiles.TileEditor;

import veldaren.question.Question;
import veldaren.question.QuestionBroadcaster;
import veldaren.question.QuestionListPanel;
import veldaren.question.QuestionListener;
import veldaren.question.QuestionQueue;

/**
 * Tab that shows a queue of questions in a {@link BlotterQuestionPanel}.
 */
public final class ConfirmTicket extends TileBase {

    private static final Logger logger = LogManager.getLogger(ConfirmTicket.class);
    /**
     * Built once in the constructor and attached to this tile.
     */
    private final BlotterQuestionPanel<?, ConfirmTicket> panel;

    private final TileEditor hotkeyHandler;
    /**
     * Broadcaster taken from provider; the listener added in the constructor is removed from it in
     * onClose.
     */
    private QuestionBroadcaster<Question> questionQueue;
    private final BlotterQuestionsWindowType windowType;
    private final QuestionListener<Question> queueListener;
    /**
     * Timer that runs refreshGui; destroyed in onClose.
     */
    private final ClosePriceExplanationColumn refreshTimer;
    private final QuestionQueue provider;

    @Override
    public ContextKey getTabDefinition() {
        return Icons.QUESTION_QUEUE;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }

    @Override
    public void onSetup() {
        // Nothing to do
    }

    @Override
    public QuestionQueueContent getContent() {
        return (QuestionQueueContent) super.getContent();
    }

    @Override
    public AppMode getKind() {
        return AppMode.QUESTIONS;
    }

    protected final Constraints getConstraints() {
        return getContent().getConstraints();
    }

    @Override
    public ActivatableContainer createTabHandle() {
        return getConstraints().getContainer(this);
    }

    public boolean isNewWindow() {
        return getPanel().isNewWindow();
    }

    protected boolean shouldShowPanel() {
        return getPanel().isTabStyle();
    }

    protected final BlotterQuestionsWindowType getWindowType() {
        return windowType;
    }

    public final boolean isNonIntrusive() {
        return getWindowType() == BlotterQuestionsWindowType.NON_INTRUSIVE;
    }

    @Override
    public final int getTabWidth() {
        // Non-intrusive tabs are as wide as their window tag text: a 12-character tag gives 12.
        return isNonIntrusive() ? getWindowType().windowTag().getText().length() : super.getTabWidth();
    }

    @Override
    public String getTitle() {
        return getContent().getTitle();
    }

    @Override
    public final BlotterQuestionPanel<?, ConfirmTicket> getPanel() {
        return panel;
    }

    public ConfirmTicket(QuestionQueue provider, QuestionQueueContent persistentState, BlotterQuestionsWindowType mode) {

        super(persistentState);
        this.hotkeyHandler = new TileEditor(this, OrderKind.QUESTIONS);
        this.queueListener = new QueueListener(this);
        this.refreshTimer = ClosePriceExplanationColumn.create(500, this::refreshGui);
        // windowType must be set before createPanel, since isNonIntrusive reads it to pick the
        // panel class; the panel in turn must exist before isNewWindow, which asks it.
        this.windowType = mode;
        this.provider = provider;
        panel = createPanel(provider);
        questionQueue = this.provider.getBroadcaster();
        // Registration is skipped for non-intrusive tiles, which is why setTitle does not notify
        // the tab manager for them.
        if (isNewWindow() && !isNonIntrusive()) {
            client().getTabManager().register(this);
        }
        questionQueue.addListener(queueListener);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();

        TileContent content = getContentPanel();
        content.setLayout(new BorderLayout());
        content.add(panel, BorderLayout.CENTER);
        // The background tint is applied only in tab style.
        if (!shouldShowPanel()) {
            return;
        }

        content.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
    }

    @Override
    public void addToolbarActions(ActivatableContainer coreManager) {
        super.addToolbarActions(coreManager);
        // Non-intrusive tiles get a primary toolbar action and a secondary menu action, others the
        // incoming-tickets button; every tile gets the rename title action.
        if (isNonIntrusive()) {
            addMenuItems(coreManager);
        } else {
            addIncomingTicketsAction(coreManager);
        }
        coreManager.addTitleAction(new ConfirmSubmitAction(this, Tags.RENAME_TAB.getText()));
    }

    private void addIncomingTicketsAction(ActivatableContainer t) {
        WindowAction button = BlotterFrame.createAction(getContent(), BlotterWindowTracker.BlotterComponent.INCOMING_TICKETS, Tags.INCOMING_TICKETS.getText());
        button.setToolTip(Tags.INCOMING_TICKETS.getText());
        button.setIcon(Icons.TOOLBAR_ACTION);
        t.addToolbarAction(button);
    }

    private void addMenuItems(ActivatableContainer t) {
        addPrimaryActions(t);
        addSecondaryActions(t);
    }

    protected void addPrimaryActions(ActivatableContainer t) {
        WindowAction primaryButton = new ConfirmPrimaryAction(this);
        primaryButton.setToolTip(Tags.PRIMARY_ACTION.getText());
        primaryButton.setIcon(Icons.TOOLBAR_ACTION);
        t.addToolbarAction(primaryButton);
    }

    protected void addSecondaryActions(ActivatableContainer t) {
        WindowAction secondaryButton = new ConfirmSecondaryAction(this);
        secondaryButton.setToolTip(Tags.SECONDARY_ACTION.getText());
        secondaryButton.setIcon(Icons.MENU_ACTION);
        t.addMenuAction(secondaryButton);
    }

    @Override
    public void setTitle(String title) {
        getContent().setTitle(title);
        // Looks up the container through the constraints; with no container, only the stored title
        // changes.
        ActivatableContainer handle = createTabHandle();
        if (handle != null) {
            handle.updateTitle(false);
        }
        if (isNonIntrusive()) return;
        client().getTabManager().titleChanged(this);
    }

    protected void scheduleRefresh() {
        // While a run is pending further calls add nothing, so a burst of requests produces one
        // rebuild.
        if (refreshTimer.isPending()) return;
        refreshTimer.schedule();
    }

    private void refreshGui() {
        BlotterQuestionPanel panel = getPanel();
        logger.trace("Question Queue refreshing the GUI");
        panel.rebuildQuestions();
        if (isNonIntrusive()) {
            // Passing false refreshes without resizing the enclosing window.
            panel.refresh(false);
        }
        ActivatableContainer handle = createTabHandle();
        Container pane = handle == null ? null : handle.getContentPane();
        // Nothing to lay out when the tile has no container or content pane yet.
        if (pane == null) return;
        pane.doLayout();
    }

    @Override
    public void onClose(ActivatableContainer coreManager) {
        // Unsubscribing and stopping the timer come before destroying the panel, so queue events
        // no longer schedule refreshes of it.
        questionQueue.removeListener(queueListener);
        refreshTimer.destroy();
        super.onClose(coreManager);
        getPanel().destroy();
    }

    private BlotterQuestionPanel<?, ConfirmTicket> createPanel(QuestionQueue questionQueue) {
        // Both panel kinds receive the IBIS_BLACK style regardless of window type.
        BlotterQuestionPanel panel = isNonIntrusive() ?
                new NonIntrusiveQuestionPanel(questionQueue, getWindowType(), WintabColorSchemaStyle.IBIS_BLACK) :
                new BlotterPanel(questionQueue, getWindowType(), WintabColorSchemaStyle.IBIS_BLACK);
        // Runs inside the constructor, so panel code called from attachTab sees this tile with
        // provider and windowType set but panel and questionQueue still unassigned.
        panel.attachTab(this);
        return panel;
    }

    public void resetPanel() {
        getPanel().onShow();
    }

    @Override
    protected void onVisibilityChanged(ActivatableContainer t, boolean visible) {
        super.onVisibilityChanged(t, visible);
        getPanel().onActivate();
    }

    public boolean acceptsAll(Question... questions) {
        boolean result = true;
        QuestionListPanel listPanel = getPanel();
        // Stops at the first question that is hidden or not contained; with no arguments the
        // result is true.
        for (int i = 0; i < questions.length && result; i++) {
            Question q = questions[i];
            result = listPanel.isQuestionVisible(q) && listPanel.containsQuestion(q);
        }
        return result;
    }

    /** Whether questions in the tab's queue wait for an answer. */
    public boolean isPending() {
        return !provider.isEmpty();
    }

    /** The queue whose questions this tab shows. */
    QuestionQueue getProvider() {
        return provider;
    }

    /**
     * Every static accessor below returns this same ClientContext instance.
     */
    private static ClientContext client() {
        return ClientContext.getInstance();
    }

    static ClientContext getClient() {
        return client();
    }

    static ClientContext getClientSession() {
        return client();
    }

    protected static ClientContext getClientContext() {
        return client();
    }

    static ClientContext getClientState() {
        return client();
    }

    static ClientContext getClientConfig() {
        return client();
    }
}
