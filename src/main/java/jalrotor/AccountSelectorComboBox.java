package jalrotor;

import feature.font.FontType;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The account selector: a combo box whose popup can show a header above the accounts and a footer
 * below them, and whose rows are widened for the font the user picked.
 */
public class AccountSelectorComboBox extends JComboBox<Object> {

    /** Holds the font type the combo's rows are measured with. */
    public static final class FontTypeHolder {
        private volatile FontType fontType;

        public FontType fontType() {
            return fontType;
        }

        public void setFontType(FontType fontType) {
            this.fontType = fontType;
        }
    }

    private final FontTypeHolder fontTypeHolder = new FontTypeHolder();
    private JComponent header;
    private JComponent footer;
    private boolean rowCountAdjusted;

    public AccountSelectorComboBox() {
        super();
    }

    public AccountSelectorComboBox(Object[] items) {
        super(items);
    }

    @Override
    public void updateUI() {
        // The popup is the scrolling one, which frames the list with the header and footer.
        setUI(new BasicComboBoxUI() {
            @Override
            protected ComboPopup createPopup() {
                return new ScrollingComboPopup(AccountSelectorComboBox.this);
            }
        });
    }

    /** The component shown above the accounts in the popup; never null. */
    public JComponent headerComponent() {
        if (header == null) {
            header = new javax.swing.JPanel();
            header.setOpaque(false);
        }
        return header;
    }

    public void setHeaderComponent(JComponent header) {
        this.header = header;
    }

    /** The component shown below the accounts in the popup, or null for none. */
    public JComponent footerComponent() {
        return footer;
    }

    public void setFooterComponent(JComponent footer) {
        this.footer = footer;
    }

    /**
     * The key of the selected entry, as the account marks are kept by: the account id of an
     * account, the name of any other entry; null while nothing is selected.
     */
    public String selectedKey() {
        Object item = getSelectedItem();
        if (item == null) {
            return null;
        }
        if (item instanceof jalrotor.def.AccountSpec) {
            return ((jalrotor.def.AccountSpec) item).getAccountId();
        }
        if (item instanceof feature.configure.AccountSpec2) {
            return ((feature.configure.AccountSpec2) item).account();
        }
        return item.toString();
    }

    public static FontTypeHolder fontTypeHolder(AccountSelectorComboBox combo) {
        return combo.fontTypeHolder;
    }

    /** Whether the popup already fitted the combo's row count to the screen. */
    public static boolean isRowCountAdjusted(AccountSelectorComboBox combo) {
        return combo.rowCountAdjusted;
    }

    public static void setRowCountAdjusted(AccountSelectorComboBox combo, boolean adjusted) {
        combo.rowCountAdjusted = adjusted;
    }
}
