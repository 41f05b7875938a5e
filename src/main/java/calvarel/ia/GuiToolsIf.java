package calvarel.ia;

import java.util.Collection;
import java.util.GregorianCalendar;

import javax.swing.Icon;
import javax.swing.JComponent;

import calvarel.ia.gui.ComponentFactoryIf;

/**
 * The GUI services the host application offers the analytics screens: the components it builds
 * and whether it shows the modern look.
 */
public interface GuiToolsIf extends ComponentFactoryIf
{
	/** True when the host shows the modern look. */
	boolean isModernUI();

	/** The named icon at the given pixel size. */
	Icon getIcon(String name, int size);

	/** A risk measure that can be shown as a column. */
	interface RiskMeasureIf
	{
		/** True when the measure can be shown. */
		boolean isEnabled();

		/** True when the measure may be taken out of the shown ones without leaving them unusable. */
		boolean isRemovableFrom(Collection<?> shown);
	}

	/** A panel that edits which risk measures are shown. */
	interface RiskMeasureConfigPanelIf
	{
		JComponent getComponent();

		/** Applies the edits. */
		void onOK();

		/** Drops the edits. */
		void onCancel();
	}

	/** Told when a calendar control's date changes. */
	interface CalendarValueChangedIf
	{
		void valueChanged(GregorianCalendar calendar);
	}

	/** Decides which days a calendar control offers. */
	interface DateFilterIf
	{
		/** True when the day can be picked; month counts from 0. */
		boolean accept(int year, int month, int day);
	}
}
