package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import feature.font.FontType;

import jclient.AccountList;
import jclient.ClientContext;
import jclient.UserPreferences;


/**
 * The account a window works for, picked from the session's accounts. The list is filled when
 * made and on reload; listeners hear each account picked.
 */
public class ItemList extends JPanel {

    private final JComboBox<String> combo = new JComboBox<>();
    private final FontType fontType;
    private final WintabAccountSelector$ShowReadOnlyAccounts readOnly;
    private final List<Consumer<String>> listeners = new CopyOnWriteArrayList<>();

    public ItemList(FontType fontType, WintabAccountSelector$ShowReadOnlyAccounts readOnly) {
        super(new BorderLayout());
        this.fontType = fontType == null ? FontType.GLOBAL : fontType;
        this.readOnly = readOnly == null ? WintabAccountSelector$ShowReadOnlyAccounts.HIDE : readOnly;
        setOpaque(false);
        add(combo, BorderLayout.CENTER);
        combo.addActionListener(e -> {
            String account = getSelectedAccount();
            for (Consumer<String> l : listeners) {
                l.accept(account);
            }
        });
        reload();
    }

    /** Lists the session's accounts again, keeping the one picked where it is still there. */
    public void reload() {
        String selected = getSelectedAccount();
        AccountList accounts = getAccountModel().getAccounts();
        combo.removeAllItems();
        for (String id : accounts) {
            if (readOnly.shows() || accounts.isAllowed(id)) {
                combo.addItem(id);
            }
        }
        if (selected != null) {
            combo.setSelectedItem(selected);
        }
    }

    /** The session, whose accounts the list offers. */
    public ClientContext getAccountModel() {
        return ClientContext.getInstance();
    }

    /** Whether there is more than one account to pick from. */
    public boolean canSelect() {
        return combo.getItemCount() > 1;
    }

    public String getSelectedAccount() {
        return (String) combo.getSelectedItem();
    }

    public void setSelectedAccount(String account) {
        combo.setSelectedItem(account);
    }

    public void addSelectionListener(Consumer<String> listener) {
        listeners.add(listener);
    }

    public void removeSelectionListener(Consumer<String> listener) {
        listeners.remove(listener);
    }

    public FontType getFontType() {
        return fontType;
    }

    /** The component the selector is shown as. */
    public static Component componentOf(ItemList list) {
        return list;
    }

    /** The user's preferences, whose display options say whether selectors show. */
    public static UserPreferences getGlobalSettings() {
        return ClientContext.getInstance().getUserPreferences();
    }
}
