package feature.blotter.confirm;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.plaf.PopupMenuOverlay;
import veldaren.question.Question;

/**
 * The list view of a question panel: one line per question, rebuilt from the questions it holds,
 * in the order they were asked. R is the kind of row the panel's table shows for a question.
 */
public class QuestionListView<Q extends Question, R> implements PopupMenuOverlay {

    private final JPanel view = new JPanel();
    private final List<Q> questions = new ArrayList<>();
    private IncomingTicketMenu menu;

    public QuestionListView() {
        view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));
        view.setOpaque(false);
    }

    @Override
    public Component getView() {
        return view;
    }

    @Override
    public void addItem(Component item) {
        view.add(item);
    }

    @Override
    public void clearItems() {
        view.removeAll();
    }

    /** Adds the question and shows it. */
    @SuppressWarnings("unchecked")
    public void addItem(Question question) {
        questions.add((Q) question);
        reloadRows();
    }

    /** Puts the question in place of the one with the same data, or adds it when there is none. */
    public void replaceQuestion(Q question) {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getData() != null && questions.get(i).getData().equals(question.getData())) {
                questions.set(i, question);
                reloadRows();
                return;
            }
        }
        addItem(question);
    }

    public List<Q> getQuestions() {
        return new ArrayList<>(questions);
    }

    /** Rebuilds the lines from the questions still waiting for an answer. */
    public void reloadRows() {
        questions.removeIf(Question::hasAnswer);
        clearItems();
        for (Q question : questions) {
            addItem(createRow(question));
        }
        updateLayout();
    }

    /** The line shown for a question. */
    protected JComponent createRow(Q question) {
        JLabel label = new JLabel(question.getText());
        label.setForeground(question.getColor() != null && !question.getColor().equals(Color.white)
            ? question.getColor() : label.getForeground());
        return label;
    }

    /** Lays the lines out again after the questions or the size changed. */
    public void updateLayout() {
        view.revalidate();
        view.repaint();
    }

    /** The menu of the ticket table, or null when the view shows no table. */
    public IncomingTicketMenu getMenu() {
        return menu;
    }

    public void setMenu(IncomingTicketMenu menu) {
        this.menu = menu;
    }
}
