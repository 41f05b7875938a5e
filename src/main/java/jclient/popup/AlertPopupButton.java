/*
 * Toolbar button whose text is the number of alerts matching the contract of the first current
 * hotkey selection, and which opens a popup menu listing those alerts. doClick goes through
 * showMenu, which gets the current selections from the PopupMenuController and turns them into
 * ToolbarItem entries with buildMenuItems. setItems and rebuildMenu load those entries into the
 * StyledPopupMenu, and the controller then shows the menu. The alert store is read through the
 * ClientContext singleton each time the count or the menu is built. setVisible also sets or clears
 * the HighlightSupport highlight based on that count.
 */
package jclient.popup;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.HotkeyAction;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;

import jtoolbar.ToolbarItem;

import veldaren.HighlightSupport;
import veldaren.StyledPopupMenu;
import veldaren.plaf.ThemeManager;

import jutils.Separator;
import jutils.StringUtils;

import trader.action.TicketActionAdapter;
import trader.alert.action.AlertMatcher;
import trader.alert.data.Alert;
import trader.alert.data.AlertList;
import trader.common.ContextKey;
import trader.common.tag.Tags;

public class AlertPopupButton extends ToolbarButton implements HotkeyTarget {
	/**
	 * Cap on alert entries listed in the menu; with 13 matching alerts, 10 are listed followed by
	 * a "..." entry.
	 */
	private static final int maxItems = 10;
	/**
	 * Returned by getIconTextGap whatever value is passed to setIconTextGap, including the 0 set
	 * by the ToolbarButton constructor.
	 */
	private static final int iconGap = 2;
	
	private final TicketActionAdapter action;
	private final PopupMenuController hotkeys;
	private JPopupMenu menu;
	private ToolbarItem[] items;
	
	final private static ClientContext getApp() {
	    return ClientContext.instance();
	}
	
	public AlertPopupButton(TicketActionAdapter action, PopupMenuController hotkeys, ContextKey key) {
		// Passes a null action, so the inherited button gets no Action properties; the alert
		// action is kept separately in the action field.
		super(null, key);
		this.action = action;
		this.hotkeys = hotkeys;

		// Starts with no highlight; setVisible decides later whether the button is highlighted.
		HighlightSupport.clear(this);

		menu = new StyledPopupMenu();
		// Makes this button the invoker of the popup menu.
		menu.setInvoker(this);
		
		addMouseListener(new PopupMouseListener2(this));

        // A dark theme gets white count text, and any other theme gets dark gray.
        Color foreground = "dark".equals(ThemeManager.currentTheme()) ?
                Color.white : Color.darkGray;
        setForeground(foreground);
        
        setToolTipText(Tags.ALERTS.text());
	}
    
    public JPopupMenu getMenu() {
        return menu;
    }

    @Override
    public boolean acceptsSelection(SelectionGroup sg) {
        return allSelectionsAllowed(sg);
    }

    /**
     * Rejects the group as soon as one selection has a contract that is both non-generic and
     * restricted; generic contracts are accepted without checking restriction. When the flags
     * array is null, the loop stops after the first selection and accepts.
     */
    private boolean allSelectionsAllowed(SelectionGroup sg) {
        StringUtils[] flags = TypeSelectAction.flags();
        for (HotkeySelection2 selection : sg.selections()) {
            if (flags != null) {
                Contract2 key = selection.getContract();
                
                if (!Contract2.isGeneric(key))
                    if (selection.getContract().isRestricted())
                        return false;
            }
            if (flags == null)
                break;
        }
        return true;
    }
    
    @Override
    public boolean allowsSelection(SelectionGroup sg) {
        return allSelectionsAllowed(sg);
    }
	
	/**
	 * When shown with the flags array present, the alert count decides the highlight: with 3
	 * alerts, an existing highlight is cleared, and with 0 alerts the button is highlighted.
	 * Hiding returns right after the inherited call and leaves the highlight untouched.
	 */
	public void setVisible(boolean b) {
	    StringUtils[] flags = TypeSelectAction.flags();
	    super.setVisible(b);
	    
	    int alertCount = b ? 1 : 0;
        if (flags != null) {
            if (!b)
                return;
            alertCount = countAlerts();
        }
        if (flags != null) {
            if (alertCount > 0) {
                if (HighlightSupport.isHighlighted(this)) {
                    HighlightSupport.clear(this);
                    return;
                }
            }
            alertCount = countAlerts();
        }
        if (alertCount != 0)
            return;
        HighlightSupport.setHighlighted(this, true);
	}

	/**
	 * The inherited doClick is not called: a disabled button does nothing, and otherwise the menu
	 * is rebuilt and shown.
	 */
	public void doClick() {
		StringUtils[] flags = TypeSelectAction.flags();
		if (flags != null) {
			if (!isEnabled())
				return;
		}

		showMenu();
	}
	
    /**
     * Returns the ticket action of this button.
     */
    public TicketActionAdapter getTicketAction() {
        return action;
    }

	/**
	 * Items are rebuilt from the selections current at the time of the call, so each opening
	 * reflects the latest selection.
	 */
	protected void showMenu() {
		setItems(buildMenuItems(HotkeyAction.selectionsFor(hotkeys.selectionContext()), action));

		PopupTrigger trigger = new PopupTrigger(this, "", true);
		hotkeys.show(trigger, getMenu());
	}
	
	/****************************
	* Menu Services Methods
	****************************/
	
	/**
	* set menu contents
	*/
	public void setItems(ToolbarItem[] items) {
		this.items = items;
		rebuildMenu();
	}
	
	/**
	* Builds overall menu.
	*/
	private void rebuildMenu() {
		StringUtils[] flags = TypeSelectAction.flags();

		// get menu
		JPopupMenu menu = this.menu;

        if (flags != null) {
			if (menu == null)
				return;

			menu = this.menu;
		}
		
		// remove all current menu items
		menu.removeAll();
					
		// repopulate menu
		int index = 0;
        
        while (index < items.length) {
            // create menu item
            JComponent component = items[index].createComponent(null, false);

            // add menu item to menu 
            if (flags != null) {
                if (component != null) {
                    this.menu.add(component);
                }
                index++;
            }

            if (flags == null)
                break;
        }
	}
	
	/**
	 * Null selections give a single entry wrapping the action, and an empty array does the same.
	 * Otherwise only the first selection's contract is used: a header entry with the ALERTS label,
	 * then, if alerts match, a separator, up to maxItems entries titled with Alert.getTitle, and a
	 * "..." entry when more alerts exist.
	 */
	private ToolbarItem[] buildMenuItems(HotkeySelection2[] selections, TicketActionAdapter action2) {
		StringUtils[] flags = TypeSelectAction.flags();

		List collection = new ArrayList();

		if (flags != null) {
			if (selections == null) {
				collection.add(new FinancialsPeriod(action2));
				return (ToolbarItem[])collection.toArray(new ToolbarItem[collection.size()]);
			}
		}

		int n2 = selections.length;
		
        if (flags != null) {
        	if (n2 > 0) {
        		Contract2 key = selections[0].getContract();
        		
        		collection.add(new FinancialsPeriod(new DestinationTree(this, action2, Tags.ALERTS.label())));

        		AlertList alerts = getApp().alertService().store().find(new AlertMatcher(key));
        		
        		int alertCount = alerts.size();

        		if (alertCount > 0) {
        			// The comparison is strict, so exactly 10 alerts are all shown without the
        			// trailing "..." entry.
        			boolean tooMany = (alertCount > maxItems);

        			int alertsToShow = tooMany ? maxItems : alertCount;

        			collection.add(new FinancialsPeriod(new Separator()));

        			for (int i = 0; i < alertsToShow; i++) {
        				Alert alert = alerts.get(i);
        				String title = alert.getTitle();
        				collection.add(new FinancialsPeriod(new LocationList(this, alert, title)));
        			}
        		
        			if (tooMany)
        				collection.add(new FinancialsPeriod(new SeriesPoint("...")));
        		}
        	}
        	else
        		collection.add(new FinancialsPeriod(action2));
        }

		
		return (ToolbarItem[])collection.toArray(new ToolbarItem[collection.size()]);
	}
	
	/**
	 * Returns an empty string when there are no alerts and the decimal count otherwise; for
	 * example, 4 alerts give "4". getText uses this as the button label.
	 */
	private String countText() {
		String text = "";
		
		int sum = countAlerts();
	
		if (sum > 0) {
			text += sum;
		}
		
		return text;
	}
	
	/**
	 * Counts alerts in the application's alert store that match the first selection's contract.
	 * Returns 0 when the controller or the selections are null or when no selection exists. When
	 * the flags array is null, it returns the number of selections instead.
	 */
	public int countAlerts() {
	    int sum = 0;
	    
		StringUtils[] flags = TypeSelectAction.flags();
		
		PopupMenuController hotkeys = this.hotkeys;
		if (flags != null) {
			if (hotkeys == null)
				return sum;
			
			hotkeys = this.hotkeys;
		}
		
		HotkeySelection2[] selections = HotkeyAction.selectionsFor(hotkeys.selectionContext());
		
		if (flags != null) {
			if (selections == null)
				return sum;
		}

		int n = selections.length;
		
		if (flags == null)
			return n;

		if (n > 0) {
    		Contract2 key = selections[0].getContract();
			sum = getApp().alertService().store().find(new AlertMatcher(key)).size();
		}
			
		return sum;
	}
	
	/**
	 * The label is computed on every call rather than stored, so it follows the alert store, and a
	 * value passed to setText is not what this returns.
	 */
	public String getText() {
		return countText();
	}
	
	public int getIconTextGap() {
		return iconGap;
	}

	/**
	 * Static accessors that give other classes in this package the button's controller, action and
	 * application context.
	 */
	static PopupMenuController hotkeysOf(AlertPopupButton button) {
		return button.hotkeys;
	}

	static TicketActionAdapter actionOf(AlertPopupButton button) {
		return button.action;
	}

	static ClientContext application() {
		return getApp();
	}
}
