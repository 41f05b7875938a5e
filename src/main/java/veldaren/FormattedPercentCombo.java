package veldaren;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

/**
 * A combo field for a percentage: only digits, the decimal separator, a leading minus and a
 * percent sign can be typed.
 */
public class FormattedPercentCombo extends JTSCombo<String> {

    public FormattedPercentCombo() {
        super();
        setHorizontalAlignment(RIGHT);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c) || isPercentChar(c)) {
                    return;
                }
                e.consume();
                Toolkit.getDefaultToolkit().beep();
            }
        });
    }

    private boolean isPercentChar(char c) {
        char decimal = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        return Character.isDigit(c) || c == decimal || c == '%' || (c == '-' && getCaretPosition() == 0);
    }
}
