package jcolumn;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import jclient.Contract2;

import talnozo.MarketRules;

/**
 * Price cell editor: a text field with up and down arrows that step the price by the tick of the
 * contract's market rules. The style is the market rules the field parses and formats with.
 */
public class ColumnEditor2 extends JPanel {
    private final JTextField editor = new JTextField();
    private final JPanel arrows = new JPanel(new GridLayout(2, 1));
    private MarketRules style;

    public ColumnEditor2() {
        super(new BorderLayout());
        editor.setHorizontalAlignment(SwingConstants.RIGHT);
        JButton up = new BasicArrowButton(SwingConstants.NORTH);
        JButton down = new BasicArrowButton(SwingConstants.SOUTH);
        up.setFocusable(false);
        down.setFocusable(false);
        up.addActionListener(e -> step(true));
        down.addActionListener(e -> step(false));
        arrows.add(up);
        arrows.add(down);
        add(editor, BorderLayout.CENTER);
        add(arrows, BorderLayout.EAST);
    }

    /** The text field holding the edited value. */
    public JTextField getEditor() {
        return editor;
    }

    /** The style for editing prices of the contract: its market rules, null for none. */
    public MarketRules createStyle(Contract2 contract) {
        return contract == null ? null : contract.getMarketRules();
    }

    /** Uses the style from now on and shows the current value in it. */
    public void applyStyle(MarketRules style) {
        this.style = style;
        double value = parse();
        if (!Double.isNaN(value)) {
            editor.setText(format(value));
        }
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (editor != null) {
            editor.setFont(font);
        }
    }

    /** Moves the value one tick up or down; an empty or unreadable value is left as it is. */
    private void step(boolean up) {
        double value = parse();
        if (Double.isNaN(value)) {
            return;
        }
        double tick = style == null ? 0 : style.getTickSize(value);
        if (tick <= 0) {
            tick = 1;
        }
        double next = up ? value + tick : value - tick;
        if (style != null) {
            next = style.roundPrice(next);
        }
        editor.setText(format(next));
        editor.requestFocusInWindow();
    }

    private double parse() {
        String text = editor.getText() == null ? "" : editor.getText().trim();
        if (text.isEmpty()) {
            return Double.NaN;
        }
        try {
            return style != null ? style.parsePrice(text) : Double.parseDouble(text);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private String format(double value) {
        return style != null ? style.format(value) : String.valueOf(value);
    }
}
