package trader.common;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import ji18n.Language;

/**
 * Input that failed a check, with the text for the user and the component that holds the bad
 * value. Showing it reports the text and moves the focus to that component.
 */
public class ValidationException extends Exception
{
	private Component relativeComponent;
	private Object source;

	public ValidationException( String message )
	{
		this( message, (Component) null );
	}

	public ValidationException( String message, Component relativeComponent )
	{
		super( message );
		this.relativeComponent = relativeComponent;
	}

	private Object node;

	/** The algo attribute node whose value failed the check. */
	public void setNode( Object node )
	{
		this.node = node;
	}

	public Object getNode()
	{
		return node;
	}

	/** Points the error at the component it is shown beside, e.g. the editor that holds the bad value. */
	public void setSourceComponent( Component component )
	{
		this.relativeComponent = component;
	}

	/** The check named by the tag failed on the component. */
	public ValidationException( trader.common.tag.Tag tag, Component relativeComponent )
	{
		this( tag == null ? "" : tag.getText(), relativeComponent );
	}

	/** The check named by the tag failed. */
	public ValidationException( trader.common.tag.Tag tag )
	{
		this( tag, (Component) null );
	}

	/** The check named by the text key failed. */
	public static ValidationException a( String key )
	{
		return new ValidationException( Language.get( key ) );
	}

	/** The check named by the text key failed on the component. */
	public static ValidationException a( String key, JComponent component )
	{
		return new ValidationException( Language.get( key ), component );
	}

	public static ValidationException fromTag( String key, Component component )
	{
		return new ValidationException( Language.get( key ), component );
	}

	/** The field's content failed the check named by the text key. */
	public static ValidationException forField( String key, JTextField field )
	{
		return new ValidationException( Language.get( key ), field );
	}

	/** The typed input is not accepted. */
	public static ValidationException forInput( String input, JTextField field )
	{
		return invalidValue( input, field );
	}

	public static ValidationException forValue( String value, JComponent component )
	{
		return invalidValue( value, component );
	}

	public static ValidationException invalidValue( String value, JComponent component )
	{
		return new ValidationException( Language.get( "Invalid_value" ) + ": " + value, component );
	}

	public static ValidationException invalidNumber( String value, JComponent component )
	{
		return new ValidationException( Language.get( "Invalid_number" ) + ": " + value, component );
	}

	public Component getRelativeComponent()
	{
		return relativeComponent;
	}

	public Component component()
	{
		return relativeComponent;
	}

	public Object getSource()
	{
		return source;
	}

	public void setSource( Object source )
	{
		this.source = source;
	}

	public String getText()
	{
		return getMessage();
	}

	public String getErrorText()
	{
		return getMessage();
	}

	public String getUserMessage()
	{
		return getMessage();
	}

	public String getDisplayMessage()
	{
		return getMessage();
	}

	public String getDescription()
	{
		return getMessage();
	}

	public String getReason()
	{
		return getMessage();
	}

	public String detail()
	{
		return getMessage();
	}

	/** Shows the message over the component that holds the bad value. */
	public void display()
	{
		show( relativeComponent );
	}

	public void report()
	{
		display();
	}

	/** Shows the message over the given component, or the one holding the bad value when null. */
	public void report( Component parent )
	{
		show( parent );
	}

	public void handle()
	{
		display();
	}

	public void a( Component parent )
	{
		show( parent );
	}

	/** Same as show. */
	public void showMessage( Component parent )
	{
		show( parent );
	}

	/** Shows the message over the parent, then focuses and selects the bad value. */
	public void show( Component parent )
	{
		Component owner = parent != null ? parent : relativeComponent;
		Window window = owner == null ? null : ( owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor( owner ) );
		JOptionPane.showMessageDialog( window != null ? window : owner, getMessage(), Language.get( "Error" ), JOptionPane.ERROR_MESSAGE );
		focusComponent();
	}

	private void focusComponent()
	{
		if ( relativeComponent == null )
		{
			return;
		}
		selectRowAndColumn();
		if ( relativeComponent instanceof JTextComponent )
		{
			( (JTextComponent) relativeComponent ).selectAll();
		}
		relativeComponent.requestFocusInWindow();
	}

	/** Marks the bad cell where the relative component is a table; subclasses select it. */
	protected void selectRowAndColumn()
	{
	}
}
