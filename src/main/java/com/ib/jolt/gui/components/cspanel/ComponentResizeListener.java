package com.ib.jolt.gui.components.cspanel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Обновява видимостта на компонентите в панела при промяна на размера му, освен ако контролът е свит. */
class ComponentResizeListener extends ComponentAdapter
{
	final CustomSelectionPanel panel;
	final CustomSelectionControl selectionHelper;
	
	/** Конструктор.
	 * @param panel - панела, който се мониторира за промени на размерите. 
	 * @param selectionHelper - контролът, чието състояние се проверява.
	 */
	ComponentResizeListener(CustomSelectionPanel panel, CustomSelectionControl selectionHelper)
	{
		this.panel = panel;
		this.selectionHelper = selectionHelper;
	}
	
	
	@Override
	public void componentResized(ComponentEvent e)
	{
		// While collapsed, visibility is left as it is.
		if (selectionHelper.isCollapsed())
			return;
		
		panel.updateVisibility();
	}
}
