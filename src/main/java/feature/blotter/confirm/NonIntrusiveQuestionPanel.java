/*
 * Question panel for non-intrusive windows: it accepts only NonIntrusiveQuestion instances, shows
 * them in a NonIntrusiveListView, and replaces the default button strip with a single Clear All
 * link that clears the question queue. It always reports itself as a new window with a visible
 * strip, so the base class applies tab styling and onActivate shows the strip. Font changes reach
 * the strip through the base class and the list view's header here.
 */
package feature.blotter.confirm;

import com.ib.support.gui.LinkButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;

import veldaren.OrderListener;
import veldaren.plaf.PopupMenuOverlay;
import veldaren.plaf.ColorTransforms;
import veldaren.question.Question;
import veldaren.question.QuestionQueue;
import veldaren.wintab.WintabColorSchemaStyle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class NonIntrusiveQuestionPanel extends BlotterQuestionPanel<NonIntrusiveQuestion, ConfirmTicket> {

    private static final Logger logger = LogManager.getLogger(NonIntrusiveQuestionPanel.class);

    @Override
    public boolean isNewWindow() { return true; }

    @Override
    protected boolean isPanelVisible() { return true; }

    /**
     * The narrowing cast relies on createListView building a NonIntrusiveListView.
     */
    @Override
    protected NonIntrusiveListView getQueue() { return (NonIntrusiveListView) super.getQueue(); }

    public NonIntrusiveQuestionPanel(QuestionQueue questionSource, BlotterQuestionsWindowType windowType, WintabColorSchemaStyle style) {
        super(questionSource, true, windowType, style);
        // Only a warning is logged; the constructor continues with the given style.
        if (style != WintabColorSchemaStyle.IBIS_BLACK && windowType == BlotterQuestionsWindowType.NEW_WINDOW) {
            logger.warn("Warning: No intrusive question window uses {} style - ignoring {}", WintabColorSchemaStyle.IBIS_BLACK, style);
        }
    }

    @Override
    protected OrderListener createPanel(ConfirmTicket t) {
        // The outer panel is non-opaque and holds the strip at WEST, so the link sits on the left.
        OrderListener panel = new OrderListener(new BorderLayout());
        OrderListener buttonStrip = new OrderListener();
        ((FlowLayout) buttonStrip.getLayout()).setHgap(15);
        buttonStrip.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        if (isTabStyle()) {
            buttonStrip.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        }
        // Link colours come from the current colour scheme's foreground and background.
        LinkButton clearButton = new LinkButton(Tags.CLEAR_ALL.getButtonText(), getColorScheme().foreground(), getColorScheme().foreground(), getColorScheme().background());
        clearButton.onClick(this::onClearClicked);
        buttonStrip.add(clearButton);
        // The font is applied once when the strip is built; later changes arrive through
        // onFontChanged.
        ComponentUtils.applyFont(getFontType().font(), buttonStrip);
        panel.add(buttonStrip, BorderLayout.WEST);
        panel.setOpaque(false);
        return panel;
    }

    @Override
    public void addQuestion(Question question) {
        // Any other Question type (or null) is skipped here.
        if (!isQuestionVisible(question)) return;
        super.addQuestion(question);
    }

    @Override
    protected PopupMenuOverlay createListView() {
        return new NonIntrusiveListView(this, this);
    }

    @Override
    public final boolean isQuestionVisible(Question a) {
        return a instanceof NonIntrusiveQuestion;
    }

    @Override
    protected void onQuestionAdded() {
        //Nothing
    }

    @Override
    public void onFontChanged(Font newFont) {
        super.onFontChanged(newFont);
        NonIntrusiveListView listView = getQueue();
        // Before the list view exists, only the strip's font is updated.
        if (listView == null) return;
        if (listView.getHeaderComponent() != null) {
            ComponentUtils.applyFont(newFont, listView.getHeaderComponent());
        }
    }

    @Override
    protected PopupMenuOverlay getListView() {
        return getQueue();
    }

    private void onClearClicked(ActionEvent actionEvent) {
        logger.trace("Removal of all questions by user requested");
        // Clears the QuestionQueue returned by getQuestions rather than only the rows shown here.
        getQuestions().clear();
    }

    static Logger getLogger() {
        return logger;
    }

    static QuestionQueue getQuestions(NonIntrusiveQuestionPanel panel) {
        return panel.getQuestions();
    }
}
