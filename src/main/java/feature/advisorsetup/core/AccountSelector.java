package feature.advisorsetup.core;

import java.util.function.Consumer;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import advisor.Account2;

import allocation.profiles.AllocationProfile;

import jclient.ClientContext;

import jfa.groups.Group;

/**
 * Name field of the group and profile dialogs. A tracking field looks the typed name up among the
 * session's groups or profiles on every change and hands the match, or null, to its consumer; a
 * change listener hears of every edit. A trimming field reports its text without surrounding blanks.
 */
public final class AccountSelector extends JTextField {
    private static final long serialVersionUID = 1L;

    private final boolean trimmed;
    private transient Runnable changeListener;

    private AccountSelector(boolean trimmed) {
        this.trimmed = trimmed;
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                onTextChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                onTextChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                onTextChanged();
            }
        });
    }

    /** A plain name field. */
    public static AccountSelector create() {
        return create(false);
    }

    public static AccountSelector create(boolean trimmed) {
        return new AccountSelector(trimmed);
    }

    /** A field that reports the existing item of the type whose name is typed. */
    public static <T> AccountSelector createForType(Class<T> type, Consumer<T> consumer) {
        return createTracking(false, type, consumer);
    }

    public static <T> AccountSelector createTracking(boolean trimmed, Class<T> type, Consumer<T> consumer) {
        AccountSelector field = new AccountSelector(trimmed);
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                consumer.accept(find(type, field.getText()));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                consumer.accept(find(type, field.getText()));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                consumer.accept(find(type, field.getText()));
            }
        });
        return field;
    }

    /** The session's group or profile of the name when its type is asked for; null otherwise. */
    private static <T> T find(Class<T> type, String name) {
        Account2 allocations = ClientContext.getInstance().getFaManager().getAllocations();
        if (allocations == null || name == null || name.isEmpty()) {
            return null;
        }
        Object item = null;
        if (type.isAssignableFrom(Group.class)) {
            item = allocations.getGroups().getByKey(name);
        } else if (type.isAssignableFrom(AllocationProfile.class)) {
            item = allocations.getProfiles().getByKey(name);
        }
        return type.isInstance(item) ? type.cast(item) : null;
    }

    @Override
    public String getText() {
        String text = super.getText();
        return trimmed && text != null ? text.trim() : text;
    }

    /** Called after every edit of the name. */
    public void setChangeListener(Runnable listener) {
        this.changeListener = listener;
    }

    /** Lets the user type into the field, or shows the name read-only. */
    public void setInputEnabled(boolean enabled) {
        setEditable(enabled);
        setFocusable(enabled);
    }

    private void onTextChanged() {
        Runnable listener = changeListener;
        if (listener != null) {
            listener.run();
        }
    }
}
