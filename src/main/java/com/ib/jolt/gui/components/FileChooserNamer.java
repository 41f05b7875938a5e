package com.ib.jolt.gui.components;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.util.log.LogWriter;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A utility class for {@link JFileChooser} which sets names to some of its subcomponents.
 * The buttons are located by their texts (taken from the chooser and from {@link UIManager}),
 * the label and the text field by their position in the component tree.
 * <p>
 * Following names are set on the components:
 * <ul>
 * <li>FileChooser.Button.OPEN - Open Button</li>
 * <li>FileChooser.Button.CANCEL - Cancel Button</li>
 *
 * <li>FileChooser.FileLabel - FileName Label</li>
 * <li>FileChooser.FileName - FileName TextField</li>
 * </ul>
 * The name FileChooser.Dialog is provided for the dialog.
 */
public class FileChooserNamer {

	/**
	 * Name given to the file chooser's dialog; this class only defines it and never sets it on a
	 * component.
	 */
	public static final String DIALOG_KEY = "FileChooser.Dialog";

	public static final String OPEN_BUTTON_KEY = "FileChooser.Button.OPEN";
	public static final String CANCEL_BUTTON_KEY = "FileChooser.Button.CANCEL";

	public static final String FILE_LABEL_KEY = "FileChooser.FileLabel";
	public static final String FILE_NAME_KEY = "FileChooser.FileName";

	/** An array which includes all names that are associated with JFileChooser */
	public static final String[] ALL_KEYS = { DIALOG_KEY, OPEN_BUTTON_KEY, CANCEL_BUTTON_KEY, FILE_LABEL_KEY, FILE_NAME_KEY };
	
	
	private static final String OPEN_TEXT_KEY = "FileChooser.openButtonText";
	private static final String CANCEL_TEXT_KEY = "FileChooser.cancelButtonText";

	/**
	 * Sets names to components of the target JFileChooser.
	 *
	 * @param target the filechooser to process
	 */
	public static void setupFileChooser(JFileChooser target){
		
		// Get list of all JButtons
		List<JButton> buttons = JoltGuiTools.findAllComponentsByType(target, JButton.class);
		
		// Open button
		String textRead = UIManager.getString(OPEN_TEXT_KEY);
		// The chooser's own approve text is tried first, then the look-and-feel text. Either may
		// be null, and null entries are skipped when matching.
		String[]textToFind = new String[] { target.getApproveButtonText(), textRead };
		setButtonName(buttons, textToFind, OPEN_BUTTON_KEY);
		
		// Cancel button
		textRead = UIManager.getString(CANCEL_TEXT_KEY);
		// Only the look-and-feel text is tried for cancel, so a chooser with custom cancel text
		// gets no name and a warning.
		textToFind = new String[] { textRead};
		setButtonName(buttons, textToFind, CANCEL_BUTTON_KEY);		
		
		// Find all labels and pick the FileName label
		List<JLabel> labelList = JoltGuiTools.findAllComponentsByType(target, JLabel.class);
		
		JLabel labelFound= null;
		
		// The label is picked by position in the component tree, so the result depends on the
		// look-and-feel's layout. Six or more labels gives index 4, two to five gives index 1, and
		// zero or one gives none, which only logs a warning.
		if(labelList.size() > 5)						//  if there are more than five labels
			labelFound = labelList.get(4);				//  take the fifth (?)
		else if(labelList.size() > 1)					//  more than 1 label?
			labelFound = labelList.get(1);				//  take the second one (?)
		
		// The key is also passed as the extra warning data, so the log shows which name could not
		// be set.
		setComponentName(labelFound, FILE_LABEL_KEY, "Label could not be set.", FILE_LABEL_KEY);
		
		// Find all text fields and pick filename text field
		List<JTextField> textFieldList = JoltGuiTools.findAllComponentsByType(target, JTextField.class);
		
		JTextField textFieldFound = null;
		
		// Two or more fields gives index 1, one gives index 0, and none leaves the component null
		// and logs a warning.
		if(textFieldList.size() >= 2)					// at least 2 TextFields?
			textFieldFound = textFieldList.get(1); 		//   take the second (?)
		else if(textFieldList.size() > 0)				// at least 1 TextField?
			textFieldFound = textFieldList.get(0);		//   take the first (?)

		setComponentName(textFieldFound, FILE_NAME_KEY, "TextField could not be set.", FILE_NAME_KEY);
	}

	
	/**
	 * Sets name of a component. First argument may be null. A warning is logged if component is null.
	 *
	 * @param component the component to name, may be null
	 * @param name      the name to set
	 * @param warning   the warning message logged when the component is null
	 * @param object    additional information logged with the warning
	 */
	private static void setComponentName(Component component, String name, String warning, Object object) {

		// A null component is not an error here. It is logged as a warning and setup continues.
		if (component != null) {
			component.setName(name);
		} else {
			LogWriter.Warn(FileChooserNamer.class, warning, object);
		}
	}
	
	
	/**
	 * Sets button name, button found by button-text
	 *
	 * @param buttons        a list of buttons to search text
	 * @param buttonTexts the possible texts of the button
	 * @param name        button name to be set.
	 */
	private static void setButtonName(List<JButton> buttons, String[] buttonTexts, String name) {

		JButton  openButton = null;

		// The list is walked from last to first, and each match overwrites the previous one. So
		// the matching button with the lowest index wins. The break only leaves the inner text
		// loop.
		for(int i = buttons.size()-1; i >= 0; i-- ) {
			for(String string : buttonTexts ) {
				if(string != null && string.equals(buttons.get(i).getText()) ){
					openButton = buttons.get(i);
					break;
				}
			}
	    }

		// The searched texts are logged as a list, e.g. "[Open, null]", when no button matched.
		setComponentName(openButton, name, "Button could not be found with text(s)", Arrays.asList(buttonTexts).toString());
	}


}
