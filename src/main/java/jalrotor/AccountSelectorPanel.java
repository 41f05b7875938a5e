package jalrotor;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;

/**
 * Lets the user pick one of the session's accounts, optionally all of them, starting at the given
 * account.
 */
public class AccountSelectorPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JComboBox<AccountSpec> combo = new JComboBox<>();
    private final boolean includeAll;

    public AccountSelectorPanel( AccountSpec selected, boolean includeAll) {
        super( new FlowLayout( FlowLayout.LEFT, 5, 0));
        this.includeAll = includeAll;
        setOpaque( false);
        add( new JLabel( ji18n.Language.translate( "Account")));
        add( combo);
        reload();
        setSelectedAccount( selected);
    }

    /** Fills the list again from the session's accounts, keeping the selection when it is still there. */
    public final void reload() {
        AccountSpec keep = getSelectedAccount();
        DefaultComboBoxModel<AccountSpec> model = new DefaultComboBoxModel<>();
        if ( includeAll) {
            model.addElement( AccountSpec.ALL);
        }
        for ( String id : ClientContext.getInstance().getAccounts()) {
            model.addElement( new AccountSpec( id));
        }
        combo.setModel( model);
        if ( model.getIndexOf( keep) >= 0) {
            combo.setSelectedItem( keep);
        }
    }

    public AccountSpec getSelectedAccount() {
        return (AccountSpec) combo.getSelectedItem();
    }

    /** Selects the account; one that is not in the list is added to it first. */
    public void setSelectedAccount( AccountSpec spec) {
        if ( spec == null) {
            return;
        }
        DefaultComboBoxModel<AccountSpec> model = (DefaultComboBoxModel<AccountSpec>) combo.getModel();
        if ( model.getIndexOf( spec) < 0) {
            model.addElement( spec);
        }
        combo.setSelectedItem( spec);
    }

    /** Hears the user's choices. */
    public void addActionListener( ActionListener listener) {
        combo.addActionListener( listener);
    }

    public void removeActionListener( ActionListener listener) {
        combo.removeActionListener( listener);
    }
}
