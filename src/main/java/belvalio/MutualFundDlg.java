package belvalio;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import jclient.DialogContext;

import trader.order.OrderKind;

/**
 * The mutual fund dialog: lists the funds it is opened for, each row as its text, under the name
 * of its order kind, over the component its context places it on. Closing only hides it, so its
 * owner can raise it again.
 */
public class MutualFundDlg extends JDialog {
    private static final long serialVersionUID = 1L;

    private final OrderKind kind;

    public MutualFundDlg( List<?> rows, DialogContext context, OrderKind kind) {
        super( context.getOwner(), context.getTitle( kind.getValue()),
                context.isModal() ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.kind = kind;
        DefaultListModel<String> funds = new DefaultListModel<>();
        for ( Object row : rows) {
            // empty rows are not listed
            String text = row == null ? "" : String.valueOf( row);
            if ( !text.trim().isEmpty()) {
                funds.addElement( text);
            }
        }
        getContentPane().add( new JScrollPane( new JList<>( funds)), BorderLayout.CENTER);
        setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE);
        pack();
        setLocationRelativeTo( context.getAnchor());
    }

    /** The kind of order the dialog is for. */
    public OrderKind getKind() {
        return kind;
    }
}
