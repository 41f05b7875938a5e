/*
 * Shows a borderless popup list of allocation method choices for one account, and the mouse
 * handler reports the pick through a MenuCallback. The constructor builds the choices and uses one
 * mouse handler for both motion and clicks. It also makes the list the whole content pane. showAt
 * then styles the list from the parent component and places it, and setContent preselects a
 * choice. The mouse handler reaches the list, the callback and the shared all option through the
 * package-level static accessors at the end.
 */
package advisor.ui;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

import jclient.ClientContext;

import fa.allocations.AllocationMethods$AllocationMethod;

import jfix.FilterSettings;

import jutils.StringUtils;

public class AllocationMenuWindow extends JWindow implements PopupTarget {
	/**
	 * A single instance shared by every window; the mouse handler recognises its row by identity,
	 * so it must stay the object that buildOptions puts first.
	 */
	private static final MethodOption allOption=new AllOption(null);
	protected static final ClientContext getSettings() {
		return ClientContext.getInstance();
	}
	private final JList<MethodOption> list;
	private final AllocationMenuMouseHandler mouseHandler=new AllocationMenuMouseHandler(this);
	private final MenuCallback callback;
	private final String accountName;
	/**
	 * Cached default option, created at most once per window by getDefaultOption in standard mode
	 * and left null otherwise.
	 */
	private MethodOption selected;
	public AllocationMenuWindow(final boolean showDefault,final String accountName,final MenuCallback callback) {
		this.callback=callback;
		this.accountName=accountName;
		// Runs after accountName is set because buildOptions passes it to each MethodOption it
		// creates.
		final List<MethodOption> items = buildOptions(showDefault);
		final MethodListModel modelBasic = new MethodListModel(this,items);
		list=new JList<MethodOption>( modelBasic );
		list.setBorder( LineBorder.createBlackLineBorder() );
		list.setBackground( Color.WHITE );
		list.setCellRenderer( new AdvisorListCellRenderer(this, null) );
		list.addMouseMotionListener( mouseHandler);
		list.addMouseListener( mouseHandler);
		setContentPane( list );
	}

	private List<MethodOption> buildOptions(final boolean showDefault) {
		final List<MethodOption> list=new ArrayList<>();
		final boolean isBatch=AdvisorWindowFactory.isBatchMode();
		list.add( allOption);
		// In batch mode the list ends up holding only the shared all option.
		if (!isBatch && showDefault) {
			list.add( getDefaultOption() );
		}
		final FilterSettings filters=getSettings().getFilterSettings();
		boolean allowPct=filters.hasPctChange();
		if (!isBatch) {
			// Percent change is added when the filters have it and either the
			// client lacks support for it or it is allowed.
			if (allowPct && (!getSettings().supportsPctChange() || getSettings().isPctChangeAllowed())) {
				list.add( new MethodOption(accountName,AllocationMethods$AllocationMethod.PCT_CHANGE) );
			}
			// allowPct is reused to hold the roll permission, so PCT_ROLL needs both that
			// permission and a roll filter.
			allowPct=getSettings().isRollAllowed();
			if (allowPct && filters.hasRoll()) {
				list.add( new MethodOption(accountName,AllocationMethods$AllocationMethod.PCT_ROLL) );
			}
			list.add( new MethodOption(accountName,AllocationMethods$AllocationMethod.AVAILABLE_EQUITY) );
			list.add( new MethodOption(accountName,AllocationMethods$AllocationMethod.NET_LIQ) );
			list.add( new MethodOption(accountName,AllocationMethods$AllocationMethod.EqualQuantity()) );
		}
		return list;
	}
	public final MethodOption getDefaultOption() {
		final boolean isStandard=AdvisorWindowFactory.isStandardMode();
		if (isStandard && selected==null) {
			selected=new MethodOption(accountName, null);
		}
		return selected;
	}
	@Override
	public void showAt(JComponent parent,final Point location) {
		final boolean isStandard=AdvisorWindowFactory.isStandardMode();
		list.setFont( parent.getFont() );
		list.setBackground( parent.getBackground() );
		list.setForeground( parent.getForeground() );
		// checkFg first records whether the parent's text would be invisible, with foreground
		// equal to background. In standard mode the list then falls back to black text, and
		// checkFg is reused to test for a JTable parent, whose selection colours are copied, or
		// else a JList parent.
		boolean checkFg=StringUtils.equalsValue( parent.getForeground(), parent.getBackground() );
		if (isStandard) {
			if (checkFg) {
				list.setForeground( Color.BLACK );
			}
			checkFg=parent instanceof JTable;
		}
		if (isStandard && checkFg) {
			list.setSelectionBackground( ((JTable)parent).getSelectionBackground() );
			list.setSelectionForeground( ((JTable)parent).getSelectionForeground() );
		} else {
			if (isStandard) {
				checkFg=parent instanceof JList;
			}
			if (checkFg) {
				list.setSelectionBackground( ((JList<?>)parent).getSelectionBackground() );
				list.setSelectionForeground( ((JList<?>)parent).getSelectionForeground() );
			}
		}
		pack();
		setLocation( location );
		setAlwaysOnTop( true );
		// The popup is shown only if the parent is visible; pack and setLocation come first so it
		// appears at its final size and place.
		setVisible( parent.isVisible() );
		requestFocus();
	}

	@Override
	public void setContent(Object value) {
		final boolean isStandard=AdvisorWindowFactory.isStandardMode();
		// A String value selects the option whose method text matches it, and anything else
		// selects the default option; outside standard mode no row is selected.
		MethodOption selected=getDefaultOption();
		if (isStandard) {
			if (value instanceof String) {
				selected=findOption( (String)value );
			}
			list.setSelectedValue( selected, true );
		}
	}
	private MethodOption findOption(final String value) {
		final boolean isStandard=AdvisorWindowFactory.isStandardMode();
		// Options whose method is null, like the default option, never match; with no match the
		// default option is returned.
		for (int i=0;i<list.getModel().getSize();i++) {
			final MethodOption option=list.getModel().getElementAt( i );
			if (!isStandard) {
				break;
			}
			if ((MethodOption.methodOf( option )!=null) && StringUtils.equalsValue( MethodOption.methodOf( option ).stringRepresentation(), value)) {
				return option;
			}
		}
		return getDefaultOption();
	}
	static JList<MethodOption> listOf(final AllocationMenuWindow window) {
		return window.list;
	}
	static MethodOption sharedAllOption() {
		return allOption;
	}
	static MenuCallback callbackOf(final AllocationMenuWindow window) {
		return window.callback;
	}
}
