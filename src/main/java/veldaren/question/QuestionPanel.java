/*
 * Renders one question as a read-only text pane beside two buttons labelled with the question's
 * yes and no texts, and turns a click into an answer on the owning list's QuestionQueue. The
 * constructor creates both buttons, then the button and text panels, putting text in the centre
 * and buttons east through addActionsPanel. Both buttons share one listener, so onButtonClicked
 * tells them apart by label, and a context tab that is a ConfirmTicket is sent with the answer.
 */
package veldaren.question;

import feature.blotter.confirm.ConfirmTicket;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import jutils.StringUtils;

import trader.tab.Tab;

import twslaunch.jutils.ColorTools;

/**
 * A small panel that presents the user with YES/NO buttons.
 */
public class QuestionPanel
extends JPanel {
    private final Question question;
    private final ButtonListener buttonListener = new ButtonListener();

    private final JButton yesButton;
    private final JButton noButton;

    /**
     * May be null; only a ConfirmTicket tab is used, as the ticket passed with answers.
     */
    private final Tab contextTab;

    final QuestionListPanel list;

    public JButton getYesButton() {
        return this.yesButton;
    }

    public JButton getNoButton() {
        return this.noButton;
    }

    public Question getQuestion() {
        return this.question;
    }

    public QuestionPanel(QuestionListPanel paramQuestionListPanel, Question paramQuestion, Tab tab) {
        this.list = paramQuestionListPanel;
        this.question = paramQuestion;
        this.contextTab = tab;

        // Both buttons must exist before createButtonPanel adds them.
        this.yesButton = createButton(this.question.getYesText());
        this.noButton = createButton(this.question.getNoText());

        JPanel localJPanel1 = createButtonPanel();
        JPanel localJPanel2 = createTextPanel();

        setLayout(new BorderLayout());
        add(localJPanel2, "Center");
        addActionsPanel(localJPanel1);
    }

    protected JPanel createTextPanel() {
        JPanel localJPanel1 = new JPanel();

        JTextPane localJTextPane = new JTextPane();
        localJTextPane.setEditable(false);
        localJTextPane.setText(this.question.getText());
        // Without a question colour the text pane keeps its default colours; with one, ColorTools
        // picks a contrasting foreground.
        if (this.question.getColor() != null) {
            localJTextPane.setBackground(this.question.getColor());
            localJTextPane.setForeground(ColorTools.getContrastColor(this.question.getColor()));
        }
        localJPanel1.add(localJTextPane);
        return localJPanel1;
    }

    /**
     * Hook so subclasses can place the buttons elsewhere than the east side.
     */
    protected void addActionsPanel(JPanel paramJPanel) {
        add(paramJPanel, "East");
    }

    protected JPanel createButtonPanel() {
        JPanel localJPanel = new JPanel();
        localJPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
        localJPanel.add(this.yesButton);
        localJPanel.add(this.noButton);
        return localJPanel;
    }

    /**
     * Keeps the natural width but forces the height: a preferred size of 80x25 becomes 80x17.
     */
    protected JButton createButton(String paramString) {
        JButton localJButton = new JButton(paramString);
        localJButton.addActionListener(this.buttonListener);

        Dimension localDimension = localJButton.getPreferredSize();
        localDimension.height = 17;
        localJButton.setPreferredSize(localDimension);
        return localJButton;
    }

    /**
     * The answer comes from the label, not from which button fired: a label matching the yes text
     * gives YES, checked before the no text, so if both texts match, either button answers YES; a
     * label matching neither gives CANCELED. Events whose source is not a JButton are ignored.
     */
    protected void onButtonClicked(ActionEvent paramActionEvent) {
        String str;
        Question$Answer localAnswer;
        if ((paramActionEvent.getSource() instanceof JButton)) {
            JButton localJButton = (JButton)paramActionEvent.getSource();
            str = localJButton.getText();
            if (StringUtils.matches(str, this.question.getYesText())) {
            	localAnswer = Question$Answer.YES;
            } else if (StringUtils.matches(str, this.question.getNoText())) {
            	localAnswer = Question$Answer.NO;
            } else {
                QuestionListPanel.logger.warn("Unrecognized button text: {}", str);
                localAnswer = Question$Answer.CANCELED;
            }
            ConfirmTicket ct = null;
            if (contextTab instanceof ConfirmTicket) {
            	ct = (ConfirmTicket) contextTab;
            }

            // The answer goes only to the queue; this panel neither removes itself nor changes the
            // list.
            this.list.getQuestions().answerItem(this.question, localAnswer, ct);
        }
    }

    /**
     * Inner class so it can reach onButtonClicked of the enclosing panel; overriding that method
     * changes what both buttons do.
     */
    private class ButtonListener
    implements ActionListener {
        private ButtonListener() {}

        @Override
		public void actionPerformed(ActionEvent paramActionEvent) {
            QuestionPanel.this.onButtonClicked(paramActionEvent);
        }
    }
}
