/*
 * Combo box model filled from a fixed array of strings.
 */
package trader.configuration.data.button;

import javax.swing.DefaultComboBoxModel;

public class StringComboModel extends DefaultComboBoxModel<String>{
    public StringComboModel(String items[]) {
    	super(items);
    }
}
