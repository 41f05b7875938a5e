/*
 * Hosts the journal's entry table below a toolbar and keeps both in step with journal events. The
 * constructor builds the EntryFilter table and the toolbar that drives it, registers a listener on
 * the context's event bus and lays them out. Events return through dispatchEvent into handleEvent,
 * which sends each type either to the table or to view-mode handling. View-mode handling decides
 * whether the editor panel held by the context is shown and, in resizeWindow, sets the window
 * width. WIDE makes the window three times the panel's preferred width; CONDENSED sets it back to
 * the preferred width. destroy unregisters the listener, and only its first call does anything.
 */
package feature.journal.ui;

import feature.journal.JournalContent;
import feature.journal.JournalEventBus;
import feature.journal.JournalModelEvent;
import feature.journal.JournalNote;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.common.ComponentUtils;

import twslaunch.trader.common.Disposable;

public class JournalPanel  extends JPanel  implements Disposable {
	public JScrollPane getScrollPane() {
		return this.scrollPane;
	}


	private final AlgoHintState context;

	private final JournalToolBar toolBar;

	private final EntryFilter table;

	private JScrollPane scrollPane;

	private final AtomicBoolean destroyed = new AtomicBoolean();

	public JournalToolBar getToolBar() {
		return this.toolBar;
	}

	public EntryFilter getTable() {
		return this.table;
	}

	/** Set once the panel is destroyed; events arriving after that are dropped. */
	static AtomicBoolean getDestroyed(JournalPanel panel) {
		return panel.destroyed;
	}

	static EntryFilter getTableOf(JournalPanel panel) {
		return panel.table;
	}

	/**
	 * Opens the note editor beside the notes of the panel in its window: the editor panel is shown
	 * as in WIDE mode, the window widens to fit it unless it is already wide, and the editor gets
	 * the focus.
	 */
	static void openEditor(JournalPanel panel, Object source, Window window) {
		panel.applyViewMode(JournalContent.ViewMode.WIDE);
		// For example, a preferred width of 400 gives 1200. A window 1200 or wider keeps its size,
		// and a null window is left alone, though focus and revalidation still happen.
		int wideWidth = panel.getPreferredSize().width * 3;
		if (window != null && window.getWidth() < wideWidth) {
			window.setSize(new Dimension(wideWidth, window.getHeight()));
		}
		panel.context.getEditorView().getEditorComponent().requestFocusInWindow();
		panel.revalidate();
	}

	/** Applies the journal change carried by the event to the panel. */
	static void dispatchEvent(JournalPanel panel, feature.journal.JournalWintabEvent event) {
		panel.handleEvent(event.getModelEvent());
	}


	/**
	 * Created with this panel, registered on the event bus in the constructor and removed by the
	 * first destroy call.
	 */
	private final WintabEventListener panelListener = new JournalWintabListener(this);
	

	public JournalPanel(AlgoHintState context) {
		this.context = context;
		this.table = new EntryFilter(this.context);
		this.toolBar = new JournalToolBar(this.context, this.table);
		this.scrollPane = new JScrollPane(this.table, 20, 30);
		this.context.getEventBus().addListener(this.panelListener);
		buildLayout();
	}



	private void buildLayout() {
		BorderLayout layout = new BorderLayout();
		setOpaque(false);
		setLayout(layout);
		add(this.toolBar, "North");
		this.scrollPane.setBackground(UIManager.getColor("BASE.background"));
		this.scrollPane.getViewport().setOpaque(false);
		this.scrollPane.getVerticalScrollBar().setBackground(UIManager.getColor("BASE.scrollbar.background"));
		add(this.scrollPane);
	}

	public void applyFont(Font font) {
		this.toolBar.applyFont(font);
		this.table.applyFont(font);
	}

	private void handleEvent(JournalModelEvent event) {
		// Read once for every event type, but used only by INITIAL_LOAD, VIEW_MODE_REMOVED and
		// WINDOW_RESIZE.
		JournalContent model = event.getContent();
		switch (event.getType()) {
		case TABLE_RESET:
			resetTable();
			break;

		case DELETE_ENTRY:
		case INSERT_ENTRIES:
		case INSERT_ENTRY:
			applyEventToTable(event);
			break;

		case EDITOR_CONFIG_UPDATED:
			this.table.refreshRows();
			break;

		case VIEW_MODE_UPDATED:
			// Both view-mode events end any table edit in progress before applyEvent rebuilds the
			// layout and switches the table's mode.
			this.table.stopEditing();
			applyEvent(event);
			break;

		case NOTE_CHANGE_VIEW_MODE:
			this.table.stopEditing();
			applyEvent(event);
			break;


		case NOTE_CHANGED:
		case NOTE_CHANGED_NO_REFRESH:
			handleChange(event);
			break;

		case NOTE_CREATED:
		case NOTE_BROWSED:
            // NOTE_CREATED passes true, which also opens the new note for inline editing and
            // scrolls to the top. NOTE_BROWSED only shows the note.
            showEvent(event, event.getType() == JournalModelEvent.Type.NOTE_CREATED);
            break;

		case NOTE_BROWSED_NO_REFRESH:
		case NOTE_REMOVE_NO_REFRESH:
			handleRemoval(event);
			break;

		case UPDATE_FONT:
			refreshContent(event);
			break;

		// Clearing all notes takes no action in this panel, and neither does any type that reaches
		// default.
		case DELETE_ALL_NOTES:
			break;

		case INITIAL_LOAD:
			openFirstNote(model);
			break;

		case VIEW_MODE_REMOVED:
			updateViewMode(model);
			break;

		case WINDOW_RESIZE:
			resizeWindow(model);
			break;

		default:
			break;
		}
	}

	private void refreshContent(JournalModelEvent event) {
		this.table.refresh(event.getContent());
	}

	private void resetTable() {
		this.table.reset();
	}

	private void updateViewMode(JournalContent model) {
		Window window = SwingUtilities.getWindowAncestor(this);
		JournalContent.ViewMode mode = model.getViewMode();

        /* Save off the sidecar size if window is currently wide */
        if (mode == JournalContent.ViewMode.WIDE) {
			// In WIDE mode the window's current width is stored as the sidecar width before the
			// table takes the wide layout.
			this.context.getLayoutPreferences().setSidecarWidth(window.getWidth());
			this.table.applyWideLayout(model);
		}

		/*
		 * Show the sub panels
		 */
		applyViewMode(mode);

		/*
		 * Reset the editor size
		 */
		this.context.getEditorView().getEditorComponent().setSize(new Dimension(0, 0));

		// Refesh the table
		this.table.setCondensed((mode == JournalContent.ViewMode.CONDENSED));

		StringUtils.runLater(new BaseOrderSetting(this));
	}

	private void applyViewMode(JournalContent.ViewMode mode) {
		JournalEditorPanel editorPanel = this.context.getEditorView().getEditorPanel();

		// WIDE gives the editor panel a border built from the current font and shows it; every
		// other mode removes the border and hides the panel.
		if (mode == JournalContent.ViewMode.WIDE) {
			editorPanel.setBorder(ComponentUtils.createBorder(this.context.getFontSettings().font(),
                    0.0F, 0.1F, 0.0F, 0.0F, UIManager.getColor("BASE.background")));
			editorPanel.setVisible(true);
            return;
        }
		editorPanel.setBorder(null);
        editorPanel.setVisible(false);
	}

	private void resizeWindow(JournalContent model) {
		Window window = SwingUtilities.getWindowAncestor(this);
		JournalContent.ViewMode viewMode = model.getViewMode();

		/*
		 * Show the sub panels
		 */
		applyViewMode(viewMode);

		int windowHeight = window.getHeight();
		// The preferred width is read after applyViewMode. Height is never changed: WIDE
		// multiplies the width by three, for example 400 to 1200, and stops the table fitting the
		// panel. CONDENSED restores 400 and makes the table fit again. Other modes change only
		// visibility.
		int preferredWidth = getPreferredSize().width;

        /*
         * If view mode is WIDE then resize the frame as a "wide" size
         */
		if (viewMode == JournalContent.ViewMode.WIDE) {
			window.setSize(new Dimension((preferredWidth * 3), windowHeight));
			this.table.applyWideLayout(model);
			this.table.setFitToPanel(false);
		}

		/*
		 * If view mode is CONDENSED, shrink back the JFrame to the initial
		 * size as the full panel will only be the size of the JScrollPane
		 * that holds the table
		 */
        if (viewMode == JournalContent.ViewMode.CONDENSED) {
            window.setSize(preferredWidth, windowHeight);
			this.table.setFitToPanel(true);

        }
	}

	private void applyEvent(JournalModelEvent event) {
		// Re-adds the toolbar at North and the scroll pane at center before the table applies the
		// new mode.
		buildLayout();
		this.table.applyViewMode(event);
		this.table.refreshLayout();

		// Only WIDE turns off fitting to the panel here; other modes leave the table's current fit
		// setting as it is.
		if (event.getContent().getViewMode() != JournalContent.ViewMode.WIDE) {
			return;
		}
		this.table.setFitToPanel(false);
	}

	private void handleChange(JournalModelEvent event) {
		this.table.update(event);
	}

	private void handleRemoval(JournalModelEvent event) {
		this.table.remove(event);
	}

	private void showEvent(JournalModelEvent event, boolean isNoteCreated) {
		this.table.show(event, isNoteCreated);

		if (isNoteCreated) {
			Optional<JournalNote> note = event.getNotes().stream().findFirst();
			editOptionalNote(event.getContent(), note);
			// An empty rectangle at the origin scrolls the table back to its top-left corner.
			this.table.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
		}
	}

	private void openFirstNote(JournalContent content) {
		Optional<JournalNote> noteOptional = content.getNotes().stream().findFirst();
		editOptionalNote(content, noteOptional);
	}

	private void editOptionalNote(JournalContent content, Optional<JournalNote> noteOptional) {
		// A note is opened for inline editing only if the current view mode allows it and a note
		// is present; otherwise nothing happens.
		boolean shouldEdit = content.getViewMode().allowInlineEditing();
		if (shouldEdit && noteOptional.isPresent()) {
			this.table.editNote(noteOptional.get());
		}
	}

	private void applyEventToTable(JournalModelEvent event) {
		this.table.update(event);
	}


	/**
	 * Caps the height at screen height divided by SCREEN_HEIGHT_RATIO. On a 1080-pixel screen the
	 * cap is 720, so a preferred 900 becomes 720 while 500 stays 500. The width passes through
	 * unchanged and is the base for the widths used in openEditor and resizeWindow.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    int maximumHeight = (int) (screenSize.getHeight() / SCREEN_HEIGHT_RATIO);
	    int preferableHeight = Math.min(preferredSize.height, maximumHeight);
	    return new Dimension(preferredSize.width, preferableHeight);
	}

	@Override
	  public void destroy() {
		// compareAndSet lets only the first call continue. If the event bus is null, the method
		// returns before removing the listener or destroying the toolbar.
		if (!this.destroyed.compareAndSet(false, true)) {
			return;
		}

		JournalEventBus eventBus = this.context.getEventBus();
		if (eventBus == null) {
			return;
		}
		eventBus.removeListener(this.panelListener);
		this.toolBar.destroy();
	}

	public void refresh() {
		this.toolBar.refresh();
	}


	private static final float BORDER_WIDTH = 0.1F;

	private static final float ZERO_INSET = 0.0F;

	/**
	 * Divisor for the screen height in getPreferredSize; 1.5 caps the panel at two thirds of the
	 * screen.
	 */
	private static final double SCREEN_HEIGHT_RATIO = 1.5D;

	private static final int WIDE_WIDTH_FACTOR = 3;
}
