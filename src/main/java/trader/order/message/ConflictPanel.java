/*
 * A Swing panel that lists the stack's conflict entries as rows and shows at most visibleRows of
 * them before switching to a scroll pane. The constructor registers a listener with the stack, and
 * destroy removes it. refresh and refreshPanel both run rebuildItems, which adds rows for new
 * entries and drops rows whose entry has left the stack. It then picks one of three layouts: empty
 * at zero size, the item panel placed directly, or the item panel inside the scroll pane.
 */
package trader.order.message;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

public class ConflictPanel extends JPanel implements Disposable
{
	/**
	 * Zero size used while there is nothing to show, so the panel takes no room in its parent.
	 */
	private final static Dimension EMPTY_SIZE = new Dimension (0, 0);
	
	/**
	 * Row limit used when StringUtils.isPositive rejects the requested count.
	 */
	private final static int DEFAULT_ROWS = 3;
 	private final static int ROW_HEIGHT = 20;
 	/**
 	 * Scroll step in pixels, also added to the width of the scrolled layout in rebuildItems.
 	 */
 	private final static int SCROLL_UNIT = 20;
	private final static int FOOTER_HEIGHT = 25;

	private final ConflictStack stack;
	private final WindowAction header = new HeaderLabel (
		this,	
		Tags.CONFLICTS.text(),
		Icons.CONFLICT);
	private final JPanel itemPanel = new JPanel ();
	private final JScrollPane scrollPane;
	private final int visibleRows;
	private final WintabColorSchemaStyle colorStyle; 
	/**
	 * Posted with invokeLater after a layout change, so the repaint runs in a later event-queue
	 * turn than the revalidate call.
	 */
	private final Runnable repaintTask = new RepaintTask (this);
	private final ConflictStackListener stackListener = new PanelStackListener (this);
	
	public ConflictPanel (ConflictStack stack, WintabColorSchemaStyle colorStyle, int rows) {
		boolean cond = ConflictStack.isSuspended();
		this.stack = stack;
		int r = StringUtils.isPositive(rows) ? 1 : 0;
		if (!cond) {
			r = (r != 0) ? rows : DEFAULT_ROWS;
		}
		this.visibleRows = r;
		this.colorStyle = colorStyle; 
		// The listener is registered before the first rebuild and is built with this panel.
		// destroy must be called to unregister it.
		this.stack.addListener(this.stackListener);
		itemPanel.setLayout(new BoxLayout (itemPanel, BoxLayout.PAGE_AXIS));
		scrollPane = new JScrollPane();
		scrollPane.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT);
		
		this.setLayout(new BorderLayout ());
		itemPanel.setOpaque(false);
		scrollPane.setBorder(null);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.getViewport().setBorder(null);
		// Starting at zero size means an empty stack shows nothing until rebuildItems finds
		// entries.
		this.setPreferredSize(EMPTY_SIZE);
		this.setSize(EMPTY_SIZE);

		this.rebuildItems();
		
		if (StringUtils.isSuspended()) {
			ConflictStack.setSuspended(!cond);
		}
	}
	
	@Override
	public void destroy () {
		this.stack.removeListener(this.stackListener);
		this.removeAll();
	}
	
	private void rebuildItems () {
		if (ConflictStack.isSuspended()) {
			// while suspended the items are not compared, only the scrolling layout is applied
			this.scrollPane.setViewportView(itemPanel);
			add(scrollPane, BorderLayout.CENTER);
			Dimension preferredSize = this.itemPanel.getPreferredSize();
			int itemCount = Math.max(1, itemPanel.getComponentCount());
			Dimension v = new Dimension (
				preferredSize.width + SCROLL_UNIT,
				preferredSize.height/itemCount*visibleRows);
			scrollPane.getViewport().setPreferredSize (new Dimension (
				preferredSize.width,
				preferredSize.height/itemCount*visibleRows));
			scrollPane.setPreferredSize(v);
			this.setPreferredSize(v);
			this.setSize(v);
			this.revalidate();
			SwingUtilities.invokeLater(this.repaintTask);
			return;
		}
		// Entries now in the stack, collected to find rows whose entry is gone. The set lookups
		// use ConflictEntry's id-based hashCode and equals.
		Set<ConflictEntry> messages = new HashSet<ConflictEntry>();
		boolean changed = false;
		Font f = FontType.GLOBAL.font();
		for (int i = 0; i < this.stack.getMessageCount(); i++) {
			final ConflictEntry entry = this.stack.getMessage(i);
			messages.add(entry);
			boolean lastEntryExists = false;
			// Searches the existing rows in order and stops at the first match, so an entry
			// already shown gets no second row. With n entries and m rows this costs up to n times
			// m comparisons.
			for (int j = 0; !lastEntryExists && (j<itemPanel.getComponentCount()); j++) {
				final Component comp = itemPanel.getComponent(j);
				lastEntryExists = (comp instanceof ConflictItemPanel) && 
					StringUtils.areEqual(((ConflictItemPanel)comp).getEntry(), entry);
			}
			if (!lastEntryExists) {
				ConflictItemPanel item = new ConflictItemPanel (this, entry);
				item.setFont (f);
				itemPanel.add(item);
				changed = true;
			}
		}
		// Walks backwards so that removing a row by index does not shift the rows still to be
		// checked.
		for (int i = (itemPanel.getComponentCount()-1); i>=0; i--) {
			final Component comp = itemPanel.getComponent(i);
			if (comp instanceof ConflictItemPanel) {
				final boolean exists = messages.contains(((ConflictItemPanel)comp).getEntry());
				if (!exists) {
					itemPanel.remove(i);
					changed = true;
				}
			}
		}
		// With no rows added or removed the current layout still fits, so sizing and repainting
		// are skipped.
		if (!changed) {
			return;
		}
		// Clearing the preferred size lets Swing compute it again from the children in the two
		// non-empty layouts.
		this.setPreferredSize(null);
		int messageCount = this.stack.getMessageCount();
		if (messageCount == 0) {
			this.remove(scrollPane);
			this.remove(itemPanel);
			this.setPreferredSize(EMPTY_SIZE);
			this.setSize(EMPTY_SIZE);
		}
		else if (messageCount <= this.visibleRows) {
			itemPanel.setPreferredSize(null);
			if (this.scrollPane.getViewport().getComponentCount() > 0) {
				this.remove(scrollPane);
			}
			// Once the scroll pane is removed the panel is empty, so the item panel is detached
			// from the viewport before it is added here.
			if (this.getComponentCount() == 0) {
				scrollPane.getViewport().remove (itemPanel);
				add(itemPanel, BorderLayout.CENTER);
			}
			Dimension preferredSize = this.itemPanel.getPreferredSize();
			itemPanel.setSize(preferredSize);
			this.setSize(preferredSize);
		}
		else {
			itemPanel.setPreferredSize(null);
			if (this.getComponentCount() > 0) {
				if (this.getComponent(0) == itemPanel) {
					remove(itemPanel);
				}
			}
			if (this.getComponentCount() == 0) {
				this.scrollPane.setViewportView(itemPanel);
				add(scrollPane, BorderLayout.CENTER);
			}
			// The scrolled height is the average row height times visibleRows. For example, 5
			// entries in a 100-pixel item panel with 3 visible rows give 100/5*3 = 60 pixels, and
			// the integer division rounds the per-row height down.
			Dimension preferredSize = this.itemPanel.getPreferredSize();
			Dimension v = new Dimension (
				preferredSize.width + SCROLL_UNIT,
				preferredSize.height/messageCount*visibleRows);
			scrollPane.getViewport().setPreferredSize (new Dimension (
				preferredSize.width,
				preferredSize.height/messageCount*visibleRows));
			scrollPane.setPreferredSize(v);
			this.setPreferredSize(v);
			this.setSize(v);
		}
		// Revalidating the parent lets it lay out again around the panel's new size; without a
		// JComponent parent the panel revalidates itself.
		if (this.getParent() instanceof JComponent) {
			((JComponent)this.getParent()).revalidate();
		}
		else {
			this.revalidate();
		}
		this.repaint();
		// The delayed repaint is queued only for the scrolling layout.
		if (messageCount <= this.visibleRows) {
			return;
		}
		SwingUtilities.invokeLater(this.repaintTask);
	}
	
	public void refresh () {
		this.rebuildItems();
	}

	/**
	 * Static accessors give same-package classes access to the panel's private state.
	 */
	static ConflictStack getStack(ConflictPanel panel) {
		return panel.stack;
	}

	static JScrollPane getScrollPane(ConflictPanel panel) {
		return panel.scrollPane;
	}

	static void refreshPanel(ConflictPanel panel) {
		panel.rebuildItems();
	}

	static WintabColorSchemaStyle getColorStyle(ConflictPanel panel) {
		return panel.colorStyle;
	}

	static WindowAction getHeader(ConflictPanel panel) {
		return panel.header;
	}

}
