package trader.common.composite;

/**
 * A part of a composed layout such as the order dialog: a name that identifies it, the label
 * shown for it, a description, and how it is shown.
 */
public class ComponentElement
{
	/** How an element is shown in its container. */
	public enum DisplayMode
	{
		SHOW_ENABLED,
		SHOW_DISABLED,
		DO_NOT_SHOW;

		public boolean isShown()
		{
			return this != DO_NOT_SHOW;
		}
	}

	private final String m_name;
	private final String m_label;
	private final String m_description;
	private DisplayMode m_displayMode = DisplayMode.SHOW_ENABLED;
	private ContainerElement m_parent;

	public ComponentElement( String name, String label, String description )
	{
		m_name = name;
		m_label = label;
		m_description = description;
	}

	public String getName()
	{
		return m_name;
	}

	public String getLabel()
	{
		return m_label;
	}

	public String getDescription()
	{
		return m_description;
	}

	public DisplayMode getDisplayMode()
	{
		return m_displayMode;
	}

	public void setDisplayMode( DisplayMode displayMode )
	{
		m_displayMode = displayMode == null ? DisplayMode.SHOW_ENABLED : displayMode;
	}

	public boolean isVisible()
	{
		return m_displayMode.isShown();
	}

	public boolean isEnabled()
	{
		return m_displayMode == DisplayMode.SHOW_ENABLED;
	}

	/** The container this element was added to, or null. */
	public ContainerElement getParent()
	{
		return m_parent;
	}

	void setParent( ContainerElement parent )
	{
		m_parent = parent;
	}

	@Override
	public String toString()
	{
		return m_name != null ? m_name : String.valueOf( m_label );
	}
}
