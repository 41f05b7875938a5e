package trader.common;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import trader.common.tag.Tag;

/**
 * A panel of sections stacked top to bottom, named by a tag. Subclasses build the sections in
 * rebuild, which initialize runs the first time and callers run again whenever the sections
 * change.
 */
public abstract class TaggedPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final Tag tag;

	/**
	 * @param tag the name of the panel
	 * @param opaque whether the panel paints its background
	 */
	protected TaggedPanel( Tag tag, boolean opaque )
	{
		this.tag = tag;
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
		setOpaque( opaque );
		if ( tag != null )
		{
			setName( tag.getText() );
		}
	}

	public Tag getTag()
	{
		return tag;
	}

	/** Builds the sections of the panel. */
	public abstract void rebuild();

	/** Builds the sections for the first time. */
	protected void initialize()
	{
		rebuild();
		revalidate();
		repaint();
	}
}
