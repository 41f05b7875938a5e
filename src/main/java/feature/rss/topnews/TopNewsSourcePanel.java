package feature.rss.topnews;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The line above the top news naming the account they are for and the code of the feed they come
 * from; empty while the window has no context.
 */
public class TopNewsSourcePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel accountLabel = new JLabel();
    private final JLabel sourceLabel = new JLabel();

    public TopNewsSourcePanel() {
        super(new FlowLayout(FlowLayout.LEFT, 6, 2));
        add(accountLabel);
        add(sourceLabel);
    }

    public void setAccountName(String name) {
        accountLabel.setText(name == null ? "" : name);
    }

    public String getAccountName() {
        return accountLabel.getText();
    }

    public void setSourceCode(String code) {
        sourceLabel.setText(code == null ? "" : code);
    }

    public String getSourceCode() {
        return sourceLabel.getText();
    }

    /** Shows no account and no feed. */
    public void clear() {
        accountLabel.setText("");
        sourceLabel.setText("");
    }
}
