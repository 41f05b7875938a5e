package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import twslaunch.trader.common.Destroyable;

import veldaren.wintab.grid.WintabViewMode;

/**
 * A window tab: its views with one active, an optional toolbar above and status bar below the
 * active view, and a loader that fills the views once the tab is laid out.
 */
public class WinTab implements Destroyable {

	private final String title;
	private final JPanel mainComponent = new JPanel(new BorderLayout());
	private final TabModel tabModel = new TabModel();
	private final Loader loader = new Loader();
	private JComponent toolbar;
	private JComponent statusBar;
	private WintabViewMode viewMode = WintabViewMode.FULL;

	public WinTab(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** The component that holds the toolbar, the active view and the status bar. */
	public Component getMainComponent() {
		return mainComponent;
	}

	public TabModel getTabModel() {
		return tabModel;
	}

	public Loader getLoader() {
		return loader;
	}

	public void setToolbar(JComponent toolbar) {
		this.toolbar = toolbar;
		place(toolbar, BorderLayout.NORTH);
	}

	public void setStatusBar(JComponent statusBar) {
		this.statusBar = statusBar;
		place(statusBar, BorderLayout.SOUTH);
	}

	/** Adds a view shown by the component; the first view added becomes the active one. */
	public void addView(WintabView view, JComponent component) {
		tabModel.add(view, component);
		if (tabModel.getActiveView() == view) {
			place(component, BorderLayout.CENTER);
		}
	}

	/** FULL shows toolbar and status bar, COMPACT the toolbar alone, NONE neither. */
	public void setViewMode(WintabViewMode mode) {
		viewMode = mode;
		if (toolbar != null) {
			toolbar.setVisible(mode != WintabViewMode.NONE);
		}
		if (statusBar != null) {
			statusBar.setVisible(mode == WintabViewMode.FULL);
		}
		mainComponent.revalidate();
	}

	public WintabViewMode getViewMode() {
		return viewMode;
	}

	private void place(JComponent component, String where) {
		if (component != null) {
			mainComponent.add(component, where);
			mainComponent.revalidate();
		}
	}

	/** Deactivates and clears every view and empties the tab. */
	@Override
	public void destroy() {
		for (WintabView view : tabModel.getViews()) {
			view.deactivate();
			view.clear();
		}
		tabModel.clear();
		loader.tasks.clear();
		mainComponent.removeAll();
	}

	/** The views of the tab and which of them is shown. */
	public class TabModel {

		private final List<WintabView> views = new ArrayList<>();
		private final List<JComponent> components = new ArrayList<>();
		private WintabView activeView;

		void add(WintabView view, JComponent component) {
			views.add(view);
			components.add(component);
			if (activeView == null) {
				activeView = view;
				view.activate();
			}
		}

		public WintabView getActiveView() {
			return activeView;
		}

		/** Shows the view in place of the active one. */
		public void setActiveView(WintabView view) {
			int index = views.indexOf(view);
			if (index < 0 || view == activeView) {
				return;
			}
			if (activeView != null) {
				activeView.deactivate();
				mainComponent.remove(components.get(views.indexOf(activeView)));
			}
			activeView = view;
			view.activate();
			place(components.get(index), BorderLayout.CENTER);
			mainComponent.repaint();
		}

		public List<WintabView> getViews() {
			return Collections.unmodifiableList(new ArrayList<>(views));
		}

		void clear() {
			views.clear();
			components.clear();
			activeView = null;
		}
	}

	/** Runs the tab's load tasks on the event thread, once per load call. */
	public class Loader {

		private final List<Runnable> tasks = new ArrayList<>();
		private boolean loaded;

		/** Adds work that fills the tab's views when it loads. */
		public void addTask(Runnable task) {
			tasks.add(task);
		}

		public void load() {
			if (!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(this::load);
				return;
			}
			for (Runnable task : new ArrayList<>(tasks)) {
				task.run();
			}
			loaded = true;
			WintabView view = tabModel.getActiveView();
			if (view != null) {
				view.refresh();
			}
			mainComponent.revalidate();
			mainComponent.repaint();
		}

		public boolean isLoaded() {
			return loaded;
		}
	}
}
