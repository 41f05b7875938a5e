package feature.blotter.confirm;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The list view of the question strip: the waiting questions one per line, under a header that
 * counts them. The component it sits in is laid out again when the lines change.
 */
class NonIntrusiveListView extends QuestionListView<NonIntrusiveQuestion, ConfirmRow> {

    private final NonIntrusiveQuestionPanel panel;
    private final Component container;
    private final JLabel header = new JLabel();

    NonIntrusiveListView(NonIntrusiveQuestionPanel panel, Component container) {
        this.panel = panel;
        this.container = container;
    }

    /** The header line above the questions. */
    public JComponent getHeaderComponent() {
        return header;
    }

    @Override
    public void reloadRows() {
        super.reloadRows();
        header.setText(String.valueOf(getQuestions().size()));
        header.setVisible(!getQuestions().isEmpty());
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        if (container != null) {
            container.revalidate();
        }
        panel.repaint();
    }
}
