package veldaren;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * A combo for order sizes: only digits and separators can be typed, and the size is shown with
 * thousands separators once the field loses the focus. Rejected keys can sound a beep.
 */
public class FormattedSizeCombo<V> extends JTSCombo<V> {

    private boolean beepOnError = true;
    private boolean acceptNegative;
    private NumberFormat sizeFormat;

    public FormattedSizeCombo() {
        super();
        install();
    }

    public FormattedSizeCombo(int columns) {
        super(columns);
        install();
    }

    private void install() {
        setHorizontalAlignment(RIGHT);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                boolean minus = c == '-' && acceptNegative && getCaretPosition() == 0;
                if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c) || isSizeChar(c) || minus) {
                    return;
                }
                e.consume();
                if (beepOnError) {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                formatText();
            }
        });
    }

    /** Whether a negative size may be typed. */
    public void acceptNegative(boolean accept) {
        this.acceptNegative = accept;
        acceptNegativeQuantityInDocument(accept);
    }

    /** Whether a rejected key sounds a beep. */
    public void beepOnError(boolean beep) {
        this.beepOnError = beep;
    }

    /** Formats sizes by the format from now on; without one, by the contract's size format. */
    public void updateModel(NumberFormat format, jclient.Contract2 contract) {
        this.sizeFormat = format != null ? format : contract != null ? jalrotor.AccountNames.formatterFor(contract) : null;
        formatText();
    }

    private static boolean isSizeChar(char c) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        return Character.isDigit(c) || c == symbols.getGroupingSeparator() || c == symbols.getDecimalSeparator();
    }

    /** Rewrites a plain number with grouping separators; other text is left as typed. */
    private void formatText() {
        String text = getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        String plain = text.replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
        try {
            Number number = NumberFormat.getNumberInstance().parse(plain);
            String formatted = (sizeFormat != null ? sizeFormat : NumberFormat.getNumberInstance()).format(number);
            if (!formatted.equals(text)) {
                setText(formatted);
            }
        } catch (java.text.ParseException e) {
            // not a number: keep the text so the caller's validation reports it
        }
    }
}
