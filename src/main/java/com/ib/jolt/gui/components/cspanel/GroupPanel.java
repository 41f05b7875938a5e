package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Панел, който съдържа всички елементи, които се показват в дадена групировка.
  * @param <DESCRIPTOR> типа на дескриптъра на използваните потребителски елементи. 
  */
@DontObfuscate
class GroupPanel <DESCRIPTOR extends CustomItemDescriptor> extends JPanel
{
	/** Лейбъл с името на групата. */
	private final JLabel groupLabel;
	
	/** Списък с всички елементи от групата, в реда, в който са добавени. */
	private final List<CustomItem<DESCRIPTOR>> groupItems = new ArrayList<>(8);
	
	/** Списък с предпочетените елементи от групата. */
	private final List<CustomItem<DESCRIPTOR>> preferredItems = new ArrayList<>(8);
	
	/** Списък с алтернативните елементи от групата. */
	private final List<CustomItem<DESCRIPTOR>> ordinaryItems = new ArrayList<>(8);
	
	
	/** Конструкор.
	  * @param groupName - име на групата.
	  */
	GroupPanel(String groupName)
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);
		
		// An empty group name gives an empty label. Otherwise the name gets a leading space and a
		// trailing colon, e.g. "Fx" becomes " Fx:".
		groupLabel =  new JLabel(groupName.isEmpty() ? "" : " " + groupName + ":");
		add(groupLabel);
	}

	/** @return списък с всички елементи от групата, в реда, в който са добавени. */
	public List<CustomItem<DESCRIPTOR>> getGroupItems()
	{
		// Returns the live list, not a copy. The same holds for the other list getters.
		return groupItems;
	}

	/** @return списък с предпочетените елементи от групата. */
	public List<CustomItem<DESCRIPTOR>> getPreferredItems()
	{
		return preferredItems;
	}

	/** @return списък с алтернативните елементи от групата. */
	public List<CustomItem<DESCRIPTOR>> getOrdinaryItems()
	{
		return ordinaryItems;
	}

	/** @return лейбъл с името на групата. */
	public JLabel getGroupLabel()
	{
		return groupLabel;
	}


	/** Добавя елемент към тази група.
	  * @param item - елемента.
	  */
	void addCustomItem(CustomItem<DESCRIPTOR> item)
	{
		groupItems.add(item);
		// The item is both recorded in order and added as a child component of this panel.
		add(item);
	}


	/** Изчиства предпочетените и алтернативните елементи. */
	void resetItems()
	{
		// groupItems and the child components are left untouched.
		preferredItems.clear();
		ordinaryItems.clear();
	}


	/** Добавя елемент към предпочетените.
	 * @param item - елемента.
	 */
	void addPreferredItem(CustomItem<DESCRIPTOR> item)
	{
		 preferredItems.add(item);
	}


	/** Добавя елемент към алтернативните.
	 * @param item - елемента.
	 */
	void addOrdinaryItem(CustomItem<DESCRIPTOR> item)
	{
		ordinaryItems.add(item);
	}
	
	
	/** Добавя списък с елементи към даден StringBuilder.
	 * @param indexed		StringBuilder-ът, към който се добавя.
	 * @param list			списъкът с елементите.
	 * @param statedItems	брой елементи, чийто текст се добавя.
	 * @return				сумата от ширините на елементите в списъка, сметнати чрез getPreferredSize().
	 */
	static <DESCRIPTOR extends CustomItemDescriptor> int appendItemsToSting(StringBuilder indexed, List<CustomItem<DESCRIPTOR>> list, int statedItems)
	{
		// The width is summed over the whole list, but only the first statedItems texts are
		// appended. A statedItems larger than the list size throws IndexOutOfBoundsException.
		int sum = list.stream().mapToInt(item -> item.getPreferredSize().width).sum();
		indexed.append("{allw=").append(sum);
		for (int i = 0; i < statedItems; ++i)
			indexed.append(", ").append(list.get(i).getDescriptor().getText());
		indexed.append("}");
		
		return sum;
	}


	@Override
	public void setForeground(Color fg)
	{
		super.setForeground(fg);
		// JPanel's constructor installs the look-and-feel colors through setForeground() before
		// groupLabel is assigned. At that point the label is still null.
		if (groupLabel != null)
			groupLabel.setForeground(fg);
	}


	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		Dimension labdim = groupLabel.getPreferredSize();
		buf.append("GP[").append(groupLabel.getText());
		// "java.awt.Dimension" is 18 characters long, so this keeps only the
		// "[width=..,height=..]" part.
		buf.append(", labW=").append(labdim.toString().substring(18)).append("]");
		buf.append(", prefW=").append(getPreferredSize().toString().substring(18)).append("]");
		// sumW is the label width plus the widths of all preferred and ordinary items.
		int sum = labdim.width;
		buf.append(", pref="); 
		sum += appendItemsToSting(buf, preferredItems, preferredItems.size());
		buf.append(", ord=");
		sum += appendItemsToSting(buf, ordinaryItems, ordinaryItems.size());
		buf.append(", sumW=").append(sum);
		
		return buf.toString();
	}
	
	
	@Override
	public int hashCode()
	{
		return groupLabel.getText().hashCode() * 13 + super.hashCode();
	}

	
	/** Винаги връща false. */
	@Override
	public boolean equals(Object obj)
	{
		return false;
	}
}
