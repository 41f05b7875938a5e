package feature.optionexercise.ui.details;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import jclient.Contract2;

/**
 * The window beside the option exercise table that shows the details of the selected position:
 * the option and its underlying. It belongs to the exercise window and is placed at the height of
 * the selected row.
 */
public class ExerciseDetailsWindow extends JWindow {

    private final JLabel contractLabel = new JLabel(" ");
    private final JLabel underlyingLabel = new JLabel(" ");
    private Contract2 contract;
    private Contract2 underlying;

    public ExerciseDetailsWindow(Window owner) {
        super(owner);
        JPanel content = new JPanel(new GridLayout(2, 1, 0, 2));
        content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(4, 6, 4, 6)));
        content.add(contractLabel);
        content.add(underlyingLabel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(content, BorderLayout.CENTER);
        setFocusableWindowState(true);
    }

    /** Shows the option and its underlying; an empty contract clears its line. */
    public void setContracts(Contract2 underlying, Contract2 contract) {
        this.underlying = underlying;
        this.contract = contract;
        contractLabel.setText(describe(contract));
        underlyingLabel.setText(describe(underlying));
        pack();
    }

    /** Clears what the window shows. */
    public void clear() {
        setContracts(null, null);
    }

    /**
     * Places the window at the right edge of the anchor window with its vertical middle at the
     * screen height y; the window keeps its size.
     */
    public void placeAt(Window anchor, int screenY) {
        Dimension size = getPreferredSize();
        int x;
        if (anchor != null) {
            Rectangle bounds = anchor.getBounds();
            x = bounds.x + bounds.width;
        } else {
            x = getX();
        }
        setBounds(x, screenY - size.height / 2, size.width, size.height);
    }

    private static String describe(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return " ";
        }
        String description = contract.getDescription(true);
        return description == null || description.isEmpty() ? contract.getFullName() : description;
    }
}
