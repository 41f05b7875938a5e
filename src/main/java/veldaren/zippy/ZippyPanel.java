/*
 * Builds a collapsible section from a clickable header and an optional view placed below it. Every
 * state change goes through setState, which first updates the view's visibility and the header
 * icon, then tells the owning container, then the panel's own listeners. A ZippyGroup owner uses
 * that call to close the other sections.
 */
package veldaren.zippy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Collapsible section: a clickable header with a title and an expand/collapse icon above a view
 * that is shown only while the section is expanded. Listeners hear about every toggle.
 */
public class ZippyPanel<V extends Component> extends JPanel {

	private final ZippyContainer owner;
	private final V view;
	private final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<>();
	private Zippy.ZippyState state;
	private JLabel headerLabel;
	private Font headerFont;

	public ZippyPanel(ZippyContainer owner, String title, V view, Zippy.ZippyState state) {
		super(new BorderLayout());
		this.owner = owner;
		this.view = view;
		// A null state starts the section expanded.
		this.state = state == null ? Zippy.ZippyState.EXPANDED : state;
		setOpaque(false);
		Component header = createHeader(title);
		header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		header.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click anywhere on the header goes through setState, so the owner and the
				// listeners hear of it like any other change.
				toggle();
			}
		});
		add(header, BorderLayout.NORTH);
		if (view != null) {
			add(view, BorderLayout.CENTER);
		}
		// Applies the starting state to the view and the icon only; neither the owner nor any
		// listener is told here.
		updateState();
	}

	/** Builds the header component showing the title and the state icon. */
	protected Component createHeader(String title) {
		// This runs from the constructor, while headerFont is still null, so a font takes effect
		// only through a later setHeaderFont. An override that never sets headerLabel leaves the
		// icon and the font unapplied.
		headerLabel = new JLabel(title);
		headerLabel.setIconTextGap(4);
		if (headerFont != null) {
			headerLabel.setFont(headerFont);
		}
		return headerLabel;
	}

	public void setHeaderFont(Font font) {
		headerFont = font;
		if (headerLabel != null) {
			headerLabel.setFont(font);
		}
	}

	/** Icon of the current state: the tree's expanded or collapsed icon. */
	protected Icon getIcon() {
		return UIManager.getIcon(isExpanded() ? "Tree.expandedIcon" : "Tree.collapsedIcon");
	}

	public V getView() {
		return view;
	}

	public ZippyContainer getOwner() {
		return owner;
	}

	public Zippy.ZippyState getState() {
		return state;
	}

	public boolean isExpanded() {
		return state == Zippy.ZippyState.EXPANDED;
	}

	public void setState(Zippy.ZippyState newState) {
		// A null or unchanged state returns here, so the owner and the listeners hear only of real
		// changes.
		if (newState == null || newState == state) {
			return;
		}
		state = newState;
		updateState();
		// The owner hears before the panel's own listeners, so in a group the other sections are
		// already closed when those listeners run.
		if (owner != null) {
			owner.zippyToggled(this);
		}
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener l : listeners) {
			l.stateChanged(event);
		}
	}

	public void toggle() {
		setState(isExpanded() ? Zippy.ZippyState.COLLAPSED : Zippy.ZippyState.EXPANDED);
	}

	public void addListener(ChangeListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	private void updateState() {
		if (view != null) {
			view.setVisible(isExpanded());
		}
		if (headerLabel != null) {
			headerLabel.setIcon(getIcon());
		}
		revalidate();
		repaint();
	}
}
