package feature.tape.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import feature.tape.navigation.Navigation;

import trader.action.WindowAction;
import trader.common.tag.Tag;

/**
 * A bar over a tape: a content view the subclass makes, in the middle, and the buttons of its
 * primary and secondary action at the right, laid out in getPreferredColumns columns. The text the
 * user types in the content view is kept in the view model.
 */
public abstract class DataSource extends JPanel {

    private static final int GAP = 2;

    private final Navigation navigation;
    private final Tag tag;
    private final Document viewModel = new PlainDocument();
    private final JPanel buttons;
    private JComponent contentView;
    private WindowAction primaryAction;
    private WindowAction secondaryAction;

    protected DataSource(Navigation navigation, Tag tag) {
        super(new BorderLayout(GAP, 0));
        this.navigation = navigation;
        this.tag = tag;
        if (tag != null) {
            setName(tag.getId());
        }
        buttons = new JPanel(new GridLayout(0, Math.max(1, getPreferredColumns()), GAP, GAP));
        buttons.setOpaque(false);
        primaryAction = createPrimaryAction();
        secondaryAction = createSecondaryAction();
        if (primaryAction != null) {
            buttons.add(new JButton(primaryAction));
        }
        if (secondaryAction != null) {
            buttons.add(new JButton(secondaryAction));
        }
        add(getContentView(), BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }

    /** Makes the view shown in the middle of the bar; called once. */
    protected abstract JComponent createContentView();

    /** Makes the action of the first button; null for none. */
    protected abstract WindowAction createPrimaryAction();

    /** Makes the action of the second button; null for none. */
    protected abstract WindowAction createSecondaryAction();

    /** Columns the action buttons are laid out in. */
    protected int getPreferredColumns() {
        return 2;
    }

    /** The view in the middle of the bar, made on first use. */
    public JComponent getContentView() {
        if (contentView == null) {
            contentView = createContentView();
        }
        return contentView;
    }

    /** The text typed in the bar. */
    public Document getViewModel() {
        return viewModel;
    }

    /** The navigation of the tape the bar is over. */
    public Navigation getNavigation() {
        return navigation;
    }

    public Tag getTag() {
        return tag;
    }

    public WindowAction getPrimaryAction() {
        return primaryAction;
    }

    public WindowAction getSecondaryAction() {
        return secondaryAction;
    }

    /** The width the bar keeps for its buttons, gaps and border; the content view gets the rest. */
    public int getReservedWidth() {
        Insets insets = getInsets();
        int width = insets.left + insets.right;
        if (buttons != null && buttons.isVisible()) {
            width += buttons.getPreferredSize().width + GAP;
        }
        return width;
    }

    /** The bar's font is the font of its content view and buttons too. */
    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // the look and feel sets a font before the fields are made
        if (contentView != null) {
            contentView.setFont(font);
        }
        if (buttons != null) {
            for (Component button : buttons.getComponents()) {
                button.setFont(font);
            }
        }
    }

    /** Takes the bar apart: its actions are disabled and its views removed. */
    public void destroy() {
        if (primaryAction != null) {
            primaryAction.setEnabled(false);
        }
        if (secondaryAction != null) {
            secondaryAction.setEnabled(false);
        }
        buttons.removeAll();
        removeAll();
    }
}
