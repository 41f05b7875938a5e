/*
 * Shows the questions of a QuestionQueue as a vertical list of QuestionPanel rows inside a scroll
 * pane, optionally with a two-button strip wired to YesListener and NoListener at the bottom. The
 * constructor calls buildLayout, which creates the list view once, wraps it in a new scroll pane
 * and fills it through rebuildQuestions; refresh repeats that fill and can repack the enclosing
 * window. Each row comes from createQuestionPanel and is recorded in panelsByQuestion, and a
 * spacer row goes in wherever consecutive questions carry different getData values. Subclasses
 * shape the result through the protected factory and filter hooks.
 */
package veldaren.question;

import feature.blotter.confirm.ConfirmTicket;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.AppContext;

import veldaren.OrderListener;
import veldaren.plaf.ComboPanel;
import veldaren.plaf.PopupMenuOverlay;
import veldaren.plaf.ThemeManager;
import veldaren.wintab.WintabColorSchemaStyle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.Spacer;
import trader.common.tag.Tags;

import twslaunch.veldaren.ComplexSelectionCallback;
import twslaunch.trader.common.Disposable;

/**
 * A component that displays a list of questions,
 * allowing the user
 * to answer them.
 */
public class QuestionListPanel
extends JPanel implements Disposable {
    /**
     * Shared with QuestionPanel, which logs unrecognised button text through it.
     */
    static final Logger logger = LogManager.getLogger(QuestionListPanel.class);

    protected static final int SPACER_HEIGHT = 250;

    /**
     * Source of the rows; rebuildQuestions walks it in iteration order, and QuestionPanel sends
     * answers back to it.
     */
    private final QuestionQueue questions;

    protected final boolean showButtonStrip;
    private final WintabColorSchemaStyle colorScheme;
    /**
     * Created lazily in buildLayout and kept across rebuilds; after releaseListView a later
     * buildLayout creates a new one.
     */
    private PopupMenuOverlay listView;
    /**
     * Cleared and refilled on every rebuild, so a question rejected by isQuestionVisible has no
     * entry.
     */
    private final HashMap<Question, QuestionPanel> panelsByQuestion = new HashMap();

    /**
     * getData of the last row added, or null before the first row; addSeparatorIfChanged compares
     * against it.
     */
    private Object lastKey;

    private JScrollPane scrollPane;

    protected QuestionQueue getQuestions() {
        return this.questions;
    }

    protected PopupMenuOverlay getListView() {
        return this.listView;
    }

    protected HashMap<Question, QuestionPanel> getPanels() {
        return this.panelsByQuestion;
    }

    protected WintabColorSchemaStyle getColorScheme() {
        return this.colorScheme;
    }

    public final JScrollPane getScrollPane() {
        return this.scrollPane;
    }

    /**
     * When this returns false, buildLayout does nothing, leaving no scroll pane, list view or
     * buttons.
     */
    protected boolean shouldBuildLayout() {
        return true;
    }

    protected final AppContext getAppState() {
        return AppContext.getInstance();
    }

    public QuestionListPanel(QuestionQueue paramQuestionQueue) {
        this(paramQuestionQueue, true, WintabColorSchemaStyle.DEFAULT);
    }

    protected QuestionListPanel(QuestionQueue paramQuestionQueue, boolean paramBoolean, WintabColorSchemaStyle paramWintabColorSchemaStyle) {
        this.questions = paramQuestionQueue;
        this.colorScheme = paramWintabColorSchemaStyle;

        this.showButtonStrip = paramBoolean;
        buildLayout();
    }

    /**
     * Runs from the constructor, so every overridable hook it reaches executes before any subclass
     * field is assigned; an override must not depend on subclass state.
     */
    protected final void buildLayout() {
        if (!shouldBuildLayout()) {
            return;
        }
        if (this.listView == null) {
            this.listView = createListView();
        }
        // The scroll pane is recreated on every call, even when the list view was kept.
        this.scrollPane = createScrollPane(this.listView.getView());

        add(this.scrollPane, "Center");
        if (this.showButtonStrip) {
            addButtonStrip();
        }
        rebuildQuestions();
    }

    protected JScrollPane createScrollPane(Component paramComponent) {
        JScrollPane localJScrollPane = new JScrollPane();
        // setViewport takes a JViewport, so ComplexSelectionCallback replaces the default viewport
        // around the list view.
        localJScrollPane.setViewport(new ComplexSelectionCallback(paramComponent, false));
        return localJScrollPane;
    }

    protected PopupMenuOverlay createListView() {
        return ComboPanel.create();
    }

    protected void rebuildQuestions() {
        // Resetting lastKey first keeps the first row of the rebuilt list from getting a leading
        // separator.
        this.lastKey = null;

        this.listView.clearItems();
        this.panelsByQuestion.clear();

        logger.trace("Question list panel rebuilding");

        for (Question localQuestion : this.questions) {
            addQuestion(localQuestion);
        }
    }

    /**
     * Appends to the end of the list, so outside a rebuild a new row follows the existing ones and
     * is compared with the last added key; the queue itself is not changed.
     */
    public void addQuestion(Question paramQuestion) {
        if (!isQuestionVisible(paramQuestion)) {
            return;
        }
        // Must run before lastKey is updated below, since it compares the new question with the
        // previous row.
        addSeparatorIfChanged(paramQuestion);

        QuestionPanel localQuestionPanel = createQuestionPanel(paramQuestion);
        localQuestionPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        this.panelsByQuestion.put(paramQuestion, localQuestionPanel);
        this.listView.addItem(localQuestionPanel);

        this.lastKey = paramQuestion.getData();
    }

    /**
     * Example: keys A, A, B give rows A, A, spacer, B. Once lastKey is set, getData must be
     * non-null or equals throws NullPointerException.
     */
    protected void addSeparatorIfChanged(Question paramQuestion) {
        if ((this.lastKey != null) && (!paramQuestion.getData().equals(this.lastKey))) {
            JPanel localJPanel = new JPanel();
            localJPanel.add(new Spacer(250));
            this.listView.addItem(localJPanel);
        }
    }

    protected QuestionPanel createQuestionPanel(Question paramQuestion) {
        // The tab is null, so answers from these rows reach the queue without a ConfirmTicket.
        return new QuestionPanel(this, paramQuestion, null);
    }

    public boolean isQuestionVisible(Question paramQuestion) {
        return true;
    }

    /**
     * Checks the queue, not the rows, so it is true for questions hidden by isQuestionVisible.
     */
    public final boolean containsQuestion(Question paramQuestion) {
        return getQuestions().contains(paramQuestion);
    }

    protected void addButtonStrip() {
        logger.trace("{} adding button strip as it supports it", this);
        // The strip is built with a null ticket, which YesListener and NoListener receive.
        add(createButtonStrip(null), "South");
    }

    protected JComponent createButtonStrip(ConfirmTicket paramConfirmTicket) {
        JButton localJButton1 = Tags.PC.createButton();
        JButton localJButton2 = Tags.PF.createButton();

        localJButton1.addActionListener(new YesListener(this, paramConfirmTicket));
        localJButton2.addActionListener(new NoListener(this, paramConfirmTicket));

        OrderListener localOrderListener = new OrderListener();
        localOrderListener.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, ThemeManager.getInstance().getBorderColor()));
        localOrderListener.add(localJButton1);
        localOrderListener.add(localJButton2);
        localOrderListener.layoutButtons();

        return localOrderListener;
    }

    /**
     * True also repacks the enclosing window to the new size; nothing is packed while the panel
     * has no window ancestor.
     */
    public void refresh(boolean paramBoolean) {
        rebuildQuestions();
        revalidate();

        if (!paramBoolean) {
            return;
        }
        Window localWindow = SwingUtilities.getWindowAncestor(this);
        if (localWindow == null) {
            return;
        }
        localWindow.pack();
    }

    @Override
    public void destroy() {
    }

    public void onShow() {
    }

    public void onActivate() {
    }

    protected void releaseListView() {
        this.listView = null;
    }
}
