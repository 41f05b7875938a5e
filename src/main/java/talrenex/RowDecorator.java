/*
 * Builds and lays out a dismissible intro banner on a dark gray background, with an icon, title,
 * description, three item labels, a try button and an X close button. getContent wraps the
 * container once in a padded horizontal box, lays it out, and sizes all text from the text field
 * font and the mosaic font size. Closing, through the X or through handleAction, stores the intro
 * as closed in client settings and hides the content. CloseIcon reads the header height and the
 * stroke from this class.
 */
package talrenex;

import feature.font.FontType;
import feature.mainwin.intro.ConstraintsBuilder;
import feature.mainwin.intro.IntroContent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

import ji18n.Language;

import jclient.ClientContext;

import veldaren.RoundedToolButton;

import trader.workspace.WorkspaceLayout;

/**
 * Intro banner for the allocation order tool.
 */
class RowDecorator extends IntroContent {

    /**
     * Shared 3 pixel stroke for the X drawn by CloseIcon.
     */
    private static final BasicStroke iconStroke = new BasicStroke(3);
    public static final Color BACKGROUND = new Color(85, 85, 85);
    private final JButton button;
    private final JLabel titleLabel2;
    private final JLabel descLabel;

    private JComponent content;

    protected static ClientContext getClient() {
        return ClientContext.instance();
    }

    public RowDecorator(ActionListener onCloseAction) {
        super(new AllocationToolIcon(null), onCloseAction);

        container.setBackground(BACKGROUND);
        container.setOpaque(true);

        titleLabel2 = new JLabel(Language.get("Allocation_Order_Tool"));
        titleLabel2.setIcon(iconSource);
        titleLabel2.setForeground(Color.WHITE);

        descLabel = new JLabel(Language.get("AOT_desc"));
        descLabel.setForeground(Color.WHITE);

        button = new RoundedToolButton(new CloseIcon(this));
        button.setUI(new AllocationToolIntroExecHelper.IconButtonUI(null));
        // A click on the X calls onButtonClicked, which needs the content that getContent builds.
        button.addActionListener(RowDecorator.this::onButtonClicked);
    }

    public JComponent getContent() {
        String[] ols = OrderExecution.getInitState();
        if (ols == null) {
            // With a null init state the box is built on the first call only; later calls reuse it
            // and skip relayout.
            if (content == null) {
                content = Box.createHorizontalBox();
                content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                content.add(new CenteredPanel(container));
                content.add(Box.createHorizontalGlue());
                layout();
            }
        } else {
            layout();
        }

        Font defaultFont = UIManager.getFont("TextField.font");
        int mosaic = FontType.MOSAIC.font().getSize();
        int minimumSize = defaultFont.getSize();
        // Mosaic size minus 1 in compact layout and plus 1 otherwise, but never below the text
        // field font size; for example, mosaic 12, compact, field font 12 gives max(12, 11) = 12.
        // It is recomputed on each call, so a change of compact mode applies on the next fetch.
        int properMsize = mosaic + (ols == null
                ? (WorkspaceLayout.isCompact() ? -1 : 1)
                : (WorkspaceLayout.isCompact() ? 1 : 0));
        applyFont(defaultFont.deriveFont((float) Math.max(minimumSize, properMsize)));
        return content;
    }

    @Override
    public void applyFont(Font font) {
        String[] ols = OrderExecution.getInitState();
        super.applyFont(font);
        if (ols == null) {
            if (font == null) {
                return;
            }
            // The title is bold and 4 points larger than the body font; a null font leaves the
            // labels unchanged.
            titleLabel2.setFont(font.deriveFont(Font.BOLD, font.getSize() + 4));
        }

        descLabel.setFont(font);
    }

    protected void onButtonClicked(ActionEvent ignored) {
        getClient().settings().intro().setAllocationToolIntroClosed(true);
        // content is set only by getContent, so calling this first would dereference null;
        // handleAction checks that case.
        content.setVisible(false);
    }

    /** The banner as placed below the table. */
    public JComponent getComponent() {
        return getContent();
    }

    /**
     * The user tried the tool from the banner: the intro has done its work, so it is stored as
     * closed and hidden.
     */
    public void handleAction(ActionEvent e) {
        // Before the banner is built there is nothing to hide, so only the closed setting is
        // stored.
        if (content != null) {
            onButtonClicked(e);
        } else {
            getClient().settings().intro().setAllocationToolIntroClosed(true);
        }
    }

    @Override
    protected double getIconScale() {
        return 36;
    }

    @Override
    public void layout() {
        // One text column beside the icon: icon at column 0, row 0; close button at the right of
        // row 0; title, description and the three items in rows 1 to 5; the try button at the
        // right of row 7.
        GridBagConstraints iconBox = new ConstraintsBuilder().anchor(GridBagConstraints.NORTHWEST).insets(0, 0, 0, 0).gridx(0).gridy(0).ipad(8).build();
        GridBagConstraints btnBox = new ConstraintsBuilder().anchor(GridBagConstraints.EAST).insets(16, 0, 0, 0).gridx(1).gridy(0).weightx(1.0).build();
        GridBagConstraints titleBox = new ConstraintsBuilder().anchor(GridBagConstraints.NORTHWEST).insets(0, 10, 0, 20).gridx(1).gridy(1).weightx(1.0).build();
        GridBagConstraints descBox = new ConstraintsBuilder().anchor(GridBagConstraints.NORTHWEST).insets(6, 10, 6, 20).gridx(1).gridy(2).weightx(1.0).build();
        GridBagConstraints it1Box = new ConstraintsBuilder().anchor(GridBagConstraints.NORTHWEST).insets(10, 10, 0, 10).weightx(1.0).gridx(1).gridy(3).build();
        GridBagConstraints it2Box = new ConstraintsBuilder().anchor(GridBagConstraints.NORTHWEST).insets(2, 10, 0, 10).weightx(1.0).gridx(1).gridy(4).build();
        GridBagConstraints it3Box = new ConstraintsBuilder().anchor(GridBagConstraints.NORTHWEST).insets(2, 10, 0, 10).gridx(1).gridy(5).weightx(1.0).build();
        GridBagConstraints btn2Box = new ConstraintsBuilder().anchor(GridBagConstraints.EAST).insets(30, 10, 10, 20).gridx(1).gridy(7).weightx(1.0).build();

        JComponent it = container;
        // Swing removes a component from its current parent when it is added again, so repeated
        // layouts move the components instead of duplicating them.
        it.setLayout(new GridBagLayout());

        it.add(iconLabel, iconBox);
        it.add(button, btnBox);
        it.add(titleLabel2, titleBox);
        it.add(descLabel, descBox);

        it.add(item1Label, it1Box);
        it.add(item2Label, it2Box);
        it.add(item3Label, it3Box);
        it.add(tryButton, btn2Box);
    }

    static BasicStroke getStroke() {
        return iconStroke;
    }
}
