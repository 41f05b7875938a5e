package feature.blotter.confirm;

import feature.desktop.tiles.LightTileContent;
import feature.desktop.tiles.TileBase;

import trader.constrained.Constraints;

import veldaren.question.QuestionQueue;

/**
 * The saved part of a question tab: its title, layout name and where its window was shown. A tab
 * restored from a layout starts with an empty queue that collects the questions asked later.
 */
public class QuestionQueueContent extends LightTileContent {

    private static final long serialVersionUID = 1L;

    private final Constraints constraints = new Constraints();

    /** Where the tab's window is shown. */
    public Constraints getConstraints() {
        return constraints;
    }

    /** The kind of window the tab is shown in. */
    protected BlotterQuestionsWindowType getWindowType() {
        return BlotterQuestionsWindowType.NEW_WINDOW;
    }

    /**
     * The content a new ticket is built on: this one while no tab shows it, otherwise a fresh
     * content of the same kind.
     */
    public QuestionQueueContent getContent() {
        if (!isOpen()) {
            return this;
        }
        return getWindowType() == BlotterQuestionsWindowType.NON_INTRUSIVE
            ? new NonIntrusiveQuestionQueueContent() : new QuestionQueueContent();
    }

    /** The tab showing this content, built on first use. */
    public ConfirmTicket getTicket() {
        return (ConfirmTicket) getTile();
    }

    @Override
    protected TileBase createTile() {
        return new ConfirmTicket(new QuestionQueue(), this, getWindowType());
    }
}
