package feature.blotter.confirm;

import java.awt.Window;

import javax.swing.SwingUtilities;

import veldaren.plaf.PopupMenuOverlay;
import veldaren.question.Question;
import veldaren.question.QuestionQueue;
import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The question panel of an intrusive question window: it shows every question with the answer
 * buttons, and a new question grows the window to fit and brings it to the front.
 */
public class BlotterPanel extends BlotterQuestionPanel<Question, ConfirmTicket> {

    public BlotterPanel(QuestionQueue questionSource, BlotterQuestionsWindowType windowType, WintabColorSchemaStyle style) {
        super(questionSource, true, windowType, style);
    }

    /** The questions are listed in a QuestionListView, as getQueue expects. */
    @Override
    protected PopupMenuOverlay createListView() {
        return new QuestionListView<Question, ConfirmRow>();
    }

    @Override
    protected void onQuestionAdded() {
        refresh(true);
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null && window.isShowing()) {
            window.toFront();
        }
    }

    /** Whether the window the panel is in is the active one, so its answers may be given. */
    public boolean isActive() {
        Window window = SwingUtilities.getWindowAncestor(this);
        return window != null && window.isActive();
    }

    /** The answer buttons are shown while questions wait for an answer. */
    @Override
    protected boolean isPanelVisible() {
        return !getQuestions().isEmpty();
    }
}
