package twslaunch.jclient;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import twslaunch.ji18n.Messages;

/**
 * A user name and password pair of fields with their labels. Enter in either field fires the
 * action listeners; any edit runs the change callbacks.
 */
public class LoginFields {

    /** Columns of the fields. */
    public static final int COLUMNS = 16;

    private final JLabel userLabel = new JLabel();
    private final JLabel passwordLabel = new JLabel();
    private final JTextField userField = new JTextField( COLUMNS);
    private final JPasswordField passwordField = new JPasswordField( COLUMNS);
    private final List<ActionListener> actionListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> changeCallbacks = new CopyOnWriteArrayList<>();
    private final DocumentListener documentListener = new DocumentListener() {
        @Override
        public void insertUpdate( DocumentEvent e) {
            changed();
        }

        @Override
        public void removeUpdate( DocumentEvent e) {
            changed();
        }

        @Override
        public void changedUpdate( DocumentEvent e) {
            changed();
        }
    };
    private String rememberedUser = "";

    public LoginFields() {
        userLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        passwordLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        userLabel.setLabelFor( userField);
        passwordLabel.setLabelFor( passwordField);
        userField.getDocument().addDocumentListener( documentListener);
        passwordField.getDocument().addDocumentListener( documentListener);
        updateTexts();
    }

    private void changed() {
        for ( Runnable r : changeCallbacks) {
            r.run();
        }
    }

    public JLabel getUserLabel() {
        return userLabel;
    }

    public JLabel getPasswordLabel() {
        return passwordLabel;
    }

    public JTextField getUserField() {
        return userField;
    }

    public JPasswordField getPasswordField() {
        return passwordField;
    }

    /** The user name entered, trimmed. */
    public String getUserName() {
        return userField.getText().trim();
    }

    public String getUsername() {
        return getUserName();
    }

    /** Sets the user name and remembers it, so it comes back when the field is emptied. */
    public void setUserName( String userName) {
        rememberedUser = userName == null ? "" : userName.trim();
        userField.setText( rememberedUser);
    }

    public String getPassword() {
        return new String( passwordField.getPassword());
    }

    /** Enter in the user or the password field fires the listener. */
    public void addActionListener( ActionListener listener) {
        actionListeners.add( listener);
        userField.addActionListener( listener);
        passwordField.addActionListener( listener);
    }

    public void removeActionListener( ActionListener listener) {
        actionListeners.remove( listener);
        userField.removeActionListener( listener);
        passwordField.removeActionListener( listener);
    }

    /** Runs the callback on every edit of either field. */
    public void addChangeCallback( Runnable callback) {
        changeCallbacks.add( callback);
    }

    public void removeChangeCallback( Runnable callback) {
        changeCallbacks.remove( callback);
    }

    public void updateTexts() {
        userLabel.setText( Messages.get( "Username"));
        passwordLabel.setText( Messages.get( "Password"));
    }

    /** Puts the remembered user name back into an empty field and redraws the fields. */
    public void refresh() {
        if ( userField.getText().trim().isEmpty() && !rememberedUser.isEmpty()) {
            userField.setText( rememberedUser);
        }
        userField.repaint();
        passwordField.repaint();
    }

    public boolean isEmpty() {
        return getUserName().isEmpty() || passwordField.getDocument().getLength() == 0;
    }

    /** Clears the password and drops the listeners. */
    public void dispose() {
        passwordField.setText( "");
        for ( ActionListener l : actionListeners) {
            userField.removeActionListener( l);
            passwordField.removeActionListener( l);
        }
        actionListeners.clear();
        changeCallbacks.clear();
    }
}
