/*
 * Hosts the editor component that the owner dialog's current HotkeyAction creates, and hands the
 * edits back to that action. rebuild asks the action for an editor, gives it the dialog's button
 * when it is a ButtonEditor, and lays it out in one row between a spacer and glue, falling back to
 * a placeholder label when there is no editor. applyEdits passes the editor to the action and then
 * disposes of it. disposeEditor detaches the editor, clears the field and asks the action to
 * release it. The static helpers let the dialog reach these private methods.
 */
package trader.configuration.data.button;

import jcolumn.AccessMarker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pelbetec.HotkeyAction;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.configuration.gui.ButtonEditor;

class ActionEditorPanel extends JPanel {
    final ConfigureButtonDialog owner;

    private ActionEditorPanel(ConfigureButtonDialog owner) {
        super();
        this.owner = owner;
    }

    ActionEditorPanel(ConfigureButtonDialog owner, AccessMarker marker) {
        this(owner);
    }

    /**
     * Empties the panel and lays it out again. With getGuards returning null, the editor field is
     * only replaced when the dialog has an action; with no action the previous editor, or null, is
     * kept. The editor is then wrapped in a BorderLayout panel, or the placeholder label is shown
     * when no editor exists.
     */
    private void rebuild() {
        this.removeAll();
        StringUtils[] guards = ButtonsMgr.getGuards();
        this.setLayout(new GridLayout(1, 0));
        JPanel inner = this;
        if (guards == null) {
            if (ConfigureButtonDialog.getAction(owner) != null) {
                editor = ConfigureButtonDialog.getAction(owner).createEditor(ConfigureButtonDialog.getManager(owner).getEditorContext());
            }
            inner = editor;
        }
        if (guards == null) {
            if (inner instanceof ButtonEditor) {
                ((ButtonEditor) editor).setButton(ConfigureButtonDialog.getButton(owner));
            }
            inner = new JPanel(new BorderLayout());
        }
        if (guards == null) {
            if (editor != null) {
                inner.add(editor);
                if (guards != null) {
                    inner.add(placeholder);
                }
            } else {
                inner.add(placeholder);
            }
        }
        add(ComponentUtils.createLine(2, new Component[]{ComponentUtils.createSpacer(), inner, Box.createHorizontalGlue()}));
    }

    /**
     * Returns true when there is no editor, since there is nothing to apply, and false when the
     * dialog has no action. Otherwise it returns whatever the action's applyEditor reports.
     */
    private boolean applyEdits() throws ValidationException {
        StringUtils[] guards = ButtonsMgr.getGuards();
        if (guards == null) {
            if (editor == null) {
                return true;
            }
            if (ConfigureButtonDialog.getAction(owner) == null) {
                return false;
            }
        }
        HotkeyAction action = ConfigureButtonDialog.getAction(owner);
        try {
            boolean applied = action.applyEditor(editor);
            // Reached only when applyEditor returns normally. If it throws, the editor stays in
            // place.
            disposeEditor();
            return applied;
        } catch (ValidationException e) {
            // The exception is tagged with this panel as its source before it is rethrown to the
            // caller.
            e.setSource((Object) this);
            throw e;
        }
    }

    static boolean applyEditsOf(ActionEditorPanel panel) throws ValidationException {
        return panel.applyEdits();
    }

    /** Releases the panel's editor without applying it. */
    static void runActionOf(ActionEditorPanel panel) {
        panel.disposeEditor();
    }

    /**
     * Removing the editor from its parent first keeps a released editor out of the layout. Any
     * exception, including one from releaseEditor, is logged and swallowed, so callers never see
     * it.
     */
    private void disposeEditor() {
        StringUtils[] guards = ButtonsMgr.getGuards();
        try {
            if (guards == null && editor != null) {
                if (editor.getParent() != null) {
                    editor.getParent().remove(editor);
                }
                editor = null;
            }
            HotkeyAction action = ConfigureButtonDialog.getAction(owner);
            if (guards == null) {
                if (action == null) {
                    return;
                }
                action = ConfigureButtonDialog.getAction(owner);
            }
            action.releaseEditor();
        } catch (Exception e) {
            ConfigureButtonDialog.getLog().error("Exception occurred", e);
        }
    }

    static void rebuildPanel(ActionEditorPanel panel) {
        panel.rebuild();
    }

    static boolean applyPanelEdits(ActionEditorPanel panel) throws ValidationException {
        return panel.applyEdits();
    }

    static void disposePanelEditor(ActionEditorPanel panel) {
        panel.disposeEditor();
    }

    /**
     * Returns null before the first rebuild that found an action, and after any dispose.
     */
    static JPanel getEditor(ActionEditorPanel panel) {
        return panel.editor;
    }

    private JPanel editor;

    /**
     * Shown in place of the editor when the current action gives none.
     */
    private final JLabel placeholder = new TagLabel(Tags.NO_EDITOR);
}
