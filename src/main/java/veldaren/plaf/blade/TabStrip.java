package veldaren.plaf.blade;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A row of tabs drawn from a model of titles with one selected. The tabs are made again from the
 * model on refresh.
 */
public class TabStrip extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Model model = new Model();
	private final Renderer renderer;
	private final List<TabItem> tabs = new ArrayList<>();

	public TabStrip(Font font) {
		super(new FlowLayout(FlowLayout.LEFT, 1, 0));
		renderer = new Renderer(new TabStyle(font, Color.DARK_GRAY, getBackground(), Color.BLACK, Color.WHITE));
		model.addTabListener(new TabListener() {
			@Override
			public void tabSelected(int index) {
				tabs.forEach(TabItem::applyStyle);
				repaint();
			}

			@Override
			public void tabAdded(int index) {
				refresh(false);
			}

			@Override
			public void tabRemoved(int index) {
				refresh(false);
			}
		});
	}

	public Model getModel() {
		return model;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	/** The tab at the index, or null when there is none. */
	public TabItem getTab(int index) {
		return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
	}

	/** Makes a tab for the model's entry at the index. */
	protected TabItem createTab(int index) {
		return new TabItem(this, new TabContent(() -> index < model.getTabCount() ? model.getTitleAt(index) : ""), index);
	}

	/** Makes the tabs again when their number changed, or always with force. */
	public void refresh(boolean force) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> refresh(force));
			return;
		}
		if (force || tabs.size() != model.getTabCount()) {
			tabs.forEach(TabItem::destroy);
			tabs.clear();
			removeAll();
			for (int i = 0; i < model.getTabCount(); i++) {
				TabItem tab = createTab(i);
				tabs.add(tab);
				add(tab);
			}
		} else {
			tabs.forEach(tab -> tab.getContent().refresh());
		}
		revalidate();
		repaint();
	}

	/** Drops the tabs and the model's listeners. */
	public void destroy() {
		tabs.forEach(TabItem::destroy);
		tabs.clear();
		removeAll();
		model.listeners.clear();
	}

	/** The style tabs are drawn in. */
	public static class Renderer {

		private final TabStyle style;

		public Renderer(TabStyle style) {
			this.style = style;
		}

		public TabStyle getStyle() {
			return style;
		}
	}

	/** The titles of the tabs and which one is selected; listeners hear of each change. */
	public static class Model {

		private final List<String> titles = new ArrayList<>();
		private final List<TabListener> listeners = new CopyOnWriteArrayList<>();
		private int selectedIndex = -1;

		public int getTabCount() {
			return titles.size();
		}

		public String getTitleAt(int index) {
			return titles.get(index);
		}

		public void setTitleAt(int index, String title) {
			titles.set(index, title);
		}

		public void addTab(String title) {
			insertTab(title, titles.size());
		}

		public void insertTab(String title, int index) {
			titles.add(index, title);
			if (selectedIndex >= index) {
				selectedIndex++;
			}
			listeners.forEach(l -> l.tabAdded(index));
			if (selectedIndex < 0) {
				setSelectedIndex(index);
			}
		}

		public void removeTabAt(int index) {
			titles.remove(index);
			boolean selectedRemoved = selectedIndex == index;
			if (selectedIndex > index) {
				selectedIndex--;
			}
			listeners.forEach(l -> l.tabRemoved(index));
			if (selectedRemoved) {
				selectedIndex = -1;
				setSelectedIndex(Math.min(index, titles.size() - 1));
			}
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		public void setSelectedIndex(int index) {
			if (index == selectedIndex || index >= titles.size()) {
				return;
			}
			selectedIndex = index;
			if (index >= 0) {
				listeners.forEach(l -> l.tabSelected(index));
			}
		}

		public void addTabListener(TabListener listener) {
			listeners.add(listener);
		}

		public void removeTabListener(TabListener listener) {
			listeners.remove(listener);
		}
	}

	/**
	 * The index of the tab under the point, given in the strip's coordinates; -1 when no tab is
	 * there. source is the component the drag started on: a drag that started outside the strip
	 * and its tabs is dropped on the tab under the point as well.
	 */
	public int indexAt(javax.swing.JComponent source, java.awt.Point point) {
		if (point == null) {
			return -1;
		}
		for (int i = 0; i < tabs.size(); i++) {
			TabItem tab = tabs.get(i);
			if (tab.getParent() == this && tab.getBounds().contains(point)) {
				return i;
			}
		}
		return -1;
	}
}
