package veldaren;

import javax.swing.ComboBoxModel;

/**
 * A fixed-choice combo box in which typing picks an item: the keys typed in quick succession
 * form a prefix, and the first item starting with it is selected.
 */
public class KeyHandlerImpl<T> extends KeyHandler<T> {

    private static final long serialVersionUID = 1L;

    public KeyHandlerImpl() {
        super();
        setKeySelectionManager(new KeySelectionManager() {
            @Override
            public int selectionForKey(char key, ComboBoxModel<?> model) {
                int before = getSelectedIndex();
                selectByTyping(KeyHandlerImpl.this, String.valueOf(key));
                int after = getSelectedIndex();
                return after != before ? after : -1;
            }
        });
    }
}
