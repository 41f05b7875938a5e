package trader.common.document;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

/**
 * Lets an editable combo box be typed into through a given text field, e.g. one that takes only
 * numbers. The item is the field's text.
 */
public class TextFieldComboBoxEditor implements ComboBoxEditor
{
	private final JTextField field;
	private Object item;

	public TextFieldComboBoxEditor( JTextField field )
	{
		this.field = field;
	}

	@Override
	public Component getEditorComponent()
	{
		return field;
	}

	/** Shows the item's text; a null item empties the field. */
	@Override
	public void setItem( Object anObject )
	{
		item = anObject;
		field.setText( anObject == null ? "" : anObject.toString() );
	}

	/** The item shown, while its text is unchanged; else the typed text. */
	@Override
	public Object getItem()
	{
		String text = field.getText();
		if ( item != null && item.toString().equals( text ) )
		{
			return item;
		}
		return text;
	}

	@Override
	public void selectAll()
	{
		field.selectAll();
		field.requestFocusInWindow();
	}

	@Override
	public void addActionListener( ActionListener l )
	{
		field.addActionListener( l );
	}

	@Override
	public void removeActionListener( ActionListener l )
	{
		field.removeActionListener( l );
	}
}
