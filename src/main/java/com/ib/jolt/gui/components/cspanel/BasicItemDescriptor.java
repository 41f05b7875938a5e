package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.JoltColorTools;
import com.ib.jolt.util.Strings;

import java.awt.Color;
import java.awt.Shape;
import java.util.Objects;

/** Базовата имплементация за дескриптор на елемент от контрола. */
public class BasicItemDescriptor
    <DESCR extends CustomItemDescriptor, VALUE> implements CustomItemDescriptor
{
	// Finals
	
	private final String group;
	
	private final String uniqueId;
	private final String text;
	private final String toolTip;
	private final Shape shape;
	private final Color selectedColor;
	private final String longText;

	private ClickableIf<DESCR, VALUE> clickable;

	// Creation
	
	/** Конструктор.
	 * @param group - име на групата или null за елементите извън групите.
	 * @param text - текста на елемента.
	 * @param shape - форма на иконката на елемента.
	 * @param selectedColor - цвят на иконката на елемента когато е маркиран.
	 * @param vuniqueId - уникален ид. на елемента. Ако е null, на негово място се ползва <b>text</b>.
	 * @param toolTip - подсказката на елемента.
	 * @param longText - alternate по-дълъг текст за елемента.
	 */
	public BasicItemDescriptor(String group, String text, Shape shape, Color selectedColor, String vuniqueId, String toolTip, String longText)
	{
		this.group = group;
		// text must not be null; a null text throws NullPointerException here.
		this.text = Objects.requireNonNull(text);
		uniqueId = vuniqueId;
		this.toolTip = toolTip;
		this.shape = shape;
		this.selectedColor = selectedColor;
		this.longText = longText;
		// This call runs from the constructor. An override therefore executes before the
		// subclass's own fields are initialized and must not rely on them.
		clickable = createClickable();
	}


	@Override
	public String getGroup()
	{
		// null marks an item that belongs to no group.
		return group;
	}


	@Override
	public String getText()
	{
		return text;
	}


	@Override
	public String getUniqueId()
	{
		// Falls back to the text. Two items with the same text and no id therefore share an id.
		return uniqueId == null ? text : uniqueId;
	}


	@Override
	public String getToolTip()
	{
		return toolTip;
	}


	@Override
	public Color getSelectedColor()
	{
		return selectedColor;
	}


	@Override
	public Shape getShape()
	{
		return shape;
	}


	/** @return alternate по-дълъг текст за елемента, или null. */
	@Override
	public String getLongText()
	{
		return longText;
	}
	
	
	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		
		buf.append(getClass().getSimpleName());
		buf.append("[group='").append(Strings.notNull(getGroup())).append("'"); 
		buf.append(", id='").append(getUniqueId()).append("'");
		buf.append(", text='").append(getText()).append("'");
		buf.append(", longText='").append(getLongText()).append("'");
		buf.append(", color=").append(JoltColorTools.toAdvancedColorString(getSelectedColor(), true, true));
		buf.append(", tooltip=").append(getToolTip());
		buf.append(", shape:").append(getShape() == null ? "not" : "").append("presented");
		buf.append(", Clickable=").append(getClickable());
		
		buf.append("]");
		return buf.toString();
	}


	@Override
	public ClickableIf<DESCR, VALUE> getClickable()
	{
		return clickable;
	}


	/** @return - Наследениците, ако им трябва function to instantiate the {@link ClickableIf}, трябва да я припокрият.<br>
	 *     Базовия метод връща <code>null</code>.
	 */
	protected ClickableIf<DESCR, VALUE> createClickable()
	{
		// With null, the item has no clickable part.
		return null;
	}
}
