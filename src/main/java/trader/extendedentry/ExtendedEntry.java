/*
 * Hosts the inline algo editor for the controller's order in a transparent panel. The editor is
 * shown only for a non-empty order with inline parameters, and for a restricted order only when
 * the inline editor setting is on. The editor object is created at once, but its components are
 * built later on the event queue; completion listeners wait for that build. Order and quote
 * changes reach a resize throttle through ExtendedEditorEventBridge, and layout changes go back to
 * the controller as RESIZE_REQUEST events.
 */
package trader.extendedentry;

import feature.font.FontType;

import jalrotor.models.Callback;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jclient.ClientContext;
import jclient.Order;

import jtable.layout.LayoutTableView;

import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabLayout;

import jutils.thread.TaskScheduler;

import qmor.BoxPainter;
import qmor.orders.OrderTable2;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

public class ExtendedEntry implements twslaunch.trader.common.Disposable{
	/**
	 * Five pixels of left padding inside the editor's titled border.
	 */
	private static final Border leftIndentBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
	private final JComponent panel = new JPanel();
	private final ExtendedOrderEditor controller;
	/**
	 * Set as soon as the editor is created, whereas editorComponent is set only after the
	 * components are built, so the pair tells a pending build from a finished one.
	 */
	private feature.xmlalgo.inline.InlineAlgoFeature inlineEditor;
	private Callback<Void> callback;
	private JComponent editorComponent;
	private final FontType fontType;

	/**
	 * Throttle task for resize requests
	 */
	private final TaskScheduler resizeThrottle = new ResizeThrottleTask(this, 10);

    /**
     * Added to the controller in the constructor and removed again in destroy.
     */
    private final WintabEventListener modelListener = new ExtendedEditorEventBridge(this);

	public JComponent getPanel() {
		return panel;
	}

	/** The order types whose extra parameters the entry edits. */
	public EntryOrderTypes getOrderTypes() {
		return new EntryOrderTypes(controller.getOrder());
	}

	public feature.xmlalgo.inline.InlineAlgoFeature getInlineEditor() {
		return inlineEditor;
	}

	public void setCallback(final Callback<Void> callback) {
		this.callback = callback;
	}

	/**
	 * Visibility is decided before the controller listener is added, so the constructor may
	 * already create the editor.
	 */
	public ExtendedEntry(final ExtendedOrderEditor controller, final FontType fontType) {
		this.controller = controller;

		this.panel.setOpaque(false);

        this.panel.setLayout(new WintabLayout());

        this.fontType = fontType;
		updateEditorVisibility();
        this.controller.addListener(modelListener);
		}

	@Override
	public void destroy() {
        controller.removeListener(modelListener);
		panel.removeAll();
		if (inlineEditor != null) {
			if (editorComponent != null) {
				BoxPainter.removeBox(editorComponent, true);
			}
			inlineEditor.destroy();
			inlineEditor = null;
			editorComponent = null;
		}
    }

	private void updateEditorVisibility() {
		final Order order = controller.getOrder();
		// An empty order, or an order without inline parameters, never shows the editor.
		boolean showEditor = !Order.isEmpty(order) && order.hasInlineParams();
		if (showEditor && order.isRestricted()) {
			showEditor = ClientContext.getInstance().getSettings().isInlineEditorEnabled();
		}

		if (!showEditor) {
			removeEditor();
		} else {
			createEditor();
		}
	}

	private void fireResizeRequest() {
        controller.fireEvent(ExtendedOrderEditorEvent$Type.RESIZE_REQUEST);
	}

	private void createEditor() {
		// Only one editor exists per entry; repeated visibility updates keep the existing one.
		if (inlineEditor != null) {
        	return;
		}

        inlineEditor = new InlineAlgoEditor(this);
		inlineEditor.setFont(fontType.font());

		// The components are built later, so until then callers see inlineEditor set while
		// editorComponent is still null.
		CollectionUtils.invokeLater(this::buildEditorComponents);
	}

	private void removeEditor() {
		panel.removeAll();

		// No resize request is sent when no components were built.
		if (inlineEditor == null || editorComponent == null) {
            return;
        }

        BoxPainter.removeBox(editorComponent, true);

        inlineEditor.destroy();
        inlineEditor = null;
        editorComponent = null;
		fireResizeRequest();
	}

	private void buildEditorComponents() {
		// The editor may have been removed or destroyed before this deferred task runs.
		if (inlineEditor == null) {
			return;
		}
		inlineEditor.initialize();
		inlineEditor.setLayoutView((LayoutTableView) null);
		inlineEditor.getModel().addListener(new ExtendedEditorModelListener(this));

		feature.inline.InlineEditorPanel inlineEditorPanel = inlineEditor.getEditorPanel();

		Font font = fontType.font();
		inlineEditorPanel.setFont(font);

        inlineEditorPanel.setLayout(new BoxLayout(inlineEditorPanel, BoxLayout.Y_AXIS));
        editorComponent = inlineEditorPanel;

        inlineEditor.setBackground(OrderTable2.PANEL_BACKGROUND);
        inlineEditorPanel.setBackground(OrderTable2.PANEL_BACKGROUND);
        inlineEditorPanel.setOpaque(true);

		String title = Tags.EDITOR_TITLE.getText();

		TitledBorder titledBorder = new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, null, Color.black.brighter());
		titledBorder.setTitleFont(font);

		inlineEditorPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, leftIndentBorder));

		panel.add(inlineEditorPanel, BorderLayout.NORTH);

		inlineEditor.setOrder(controller.getOrder());

		panel.validate();

		// The resize request goes out after the panel has been validated with the new editor.
		fireResizeRequest();

		// Later size changes of the editor panel reach ExtendedEntryResizeListener.
		inlineEditorPanel.addComponentListener(new ExtendedEntryResizeListener(this));
		// Runs after editorComponent is set, so any addCompletionListener call from this point on
		// runs its listener at once.
		fireCompleted();
	}

	private final java.util.List<Callback<Void>> completionListeners = new java.util.ArrayList<>();

	/**
	 * Runs the listener once the entry is complete: at once when no inline editor is waiting to be
	 * built, else right after the editor's components are built.
	 */
	public void addCompletionListener(final Callback<Void> listener) {
		if (inlineEditor == null || editorComponent != null) {
			listener.execute(null);
			return;
		}
		completionListeners.add(listener);
	}

	/** Tells the waiting completion listeners, each once. */
	private void fireCompleted() {
		// The list is copied and cleared before the listeners run, so each listener runs once and
		// a listener that adds another cannot change the list being iterated.
		java.util.List<Callback<Void>> listeners = new java.util.ArrayList<>(completionListeners);
		completionListeners.clear();
		for (Callback<Void> listener : listeners) {
			listener.execute(null);
		}
	}

    /**
     * Static accessors that let same-package helpers reach this entry's private state and methods.
     */
    static void refreshVisibility(final ExtendedEntry extendedEntry) {
        extendedEntry.updateEditorVisibility();
    }

    static TaskScheduler getResizeThrottle(final ExtendedEntry extendedEntry) {
        return extendedEntry.resizeThrottle;
    }

    static Callback<Void> getCallback(final ExtendedEntry extendedEntry) {
        return extendedEntry.callback;
    }

    static void requestResize(final ExtendedEntry extendedEntry) {
        extendedEntry.fireResizeRequest();
    }
}
