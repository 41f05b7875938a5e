/*
 * Non-modal dialog with name and code fields plus search and clear buttons, opened over the
 * journal editor's window. Edits in either field go to a shared document listener, and while
 * flags() is null search stays disabled until both fields have text. Closing the dialog calls the
 * callback with two nulls, and onOk returns false so OK leaves it open.
 */
package feature.journal.ui;

import java.util.function.BiConsumer;

import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;
import trader.common.tag.TagButton;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

import veldaren.layout.CellConstraints;
import veldaren.layout.CellGrid;
import veldaren.layout.JtsBoxLayout;
import veldaren.layout.LayoutFlags;

@SuppressWarnings("StringConcatenationInLoop")

class TextFieldDialog extends BaseDialog {
    private JPanel panel;
    private final JtsTextField codeField = new JtsTextField(30);
    private final JtsTextField nameField = new JtsTextField(10);
    private final TagButton searchButton = new TagButton(Tags.SEARCH);
    private final TagButton clearButton = new TagButton(Tags.CLEAR);
    private final BiConsumer<String, String> callback;
    private final DocumentListener documentListener = new DocumentChangeListener(this);

    final JournalHtmlEditor owner;



    /**
     * The owner is set before buildPanel, which reads the editor's font settings through it; the
     * callback is set after, so buildPanel must not use it.
     */
    public TextFieldDialog(JournalHtmlEditor editor, BiConsumer consumer) {
        super(JournalHtmlEditor.getContext(editor).getWindow(), false);
        owner = editor;
        super.setTitle(Tags.TEXT_DIALOG_TITLE.text());
        buildPanel();
        callback = consumer;
        searchButton.addActionListener(new SearchActionListener(this, editor));
        clearButton.addActionListener(new ClearActionListener(this, editor));
        // A true StringUtils.flag() makes AlgoHintState.flags() non-null, which switches the
        // flags() branches in this dialog and the other journal classes.
        if (StringUtils.flag()) {
            AlgoHintState.setFlags(new int[4]);
        }
    }

    @Override
    public boolean onOk() {
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        callback.accept(null, null);
    }

    private void buildPanel() {
        panel = new JPanel();
        panel.setBorder(ComponentUtils.createScaledBorder(JournalHtmlEditor.getContext(owner).fontSettings().font(), 0.20f));
        LayoutFlags flags = new LayoutFlags(2, 5, 3, 2);
        panel.setLayout(flags);
        CellGrid grid = flags.getGrid();
        grid.setRowSpec(0, 0, 0, 1);
        grid.setRowSpec(1, 0, 0, 1);
        grid.setRowSpec(2, 0, 0, 1);

        grid.setColumnSpec(0, 3, 0, 1);
        grid.setColumnSpec(1, 0, 0, 1);

        panel.add(new TagLabel(Tags.NAME_LABEL), new CellConstraints(0,1, 0,1, 4, 1));
        panel.add(nameField, new CellConstraints(0,1, 1,1, 4, 1));

        panel.add(new TagLabel(Tags.CODE_LABEL), new CellConstraints(1,1, 0,1, 4, 1));
        panel.add(codeField, new CellConstraints(1,1, 1,1, 4, 1));

        nameField.getDocument().addDocumentListener(documentListener);
        codeField.getDocument().addDocumentListener(documentListener);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new JtsBoxLayout(buttonPanel, 0, 5));

        buttonPanel.add(searchButton);
        buttonPanel.add(clearButton);

        panel.add(buttonPanel, new CellConstraints(2,1, 0,2, 1,1));

        getContentPane().add(panel);

        ComponentUtils.applyFont(JournalHtmlEditor.getContext(owner).fontSettings().font(), panel);

        // Sets the initial button state, so search starts disabled while the fields are empty.
        updateButtonState();
    }

    /**
     * Enables search only when both fields have text; with flags() set the name alone decides.
     */
    private void updateButtonState() {
        boolean good = StringUtils.isNotEmpty(nameField.getText());
        if (AlgoHintState.flags() != null) {
            searchButton.setEnabled(good);
            return;
        }
        good = good && StringUtils.isNotEmpty(codeField.getText());
        searchButton.setEnabled(good);
    }

    /**
     * Package accessors for the listeners that read the fields and the callback.
     */
    static void refreshButtons(TextFieldDialog dialog) {
        dialog.updateButtonState();
    }

    static JtsTextField getNameField(TextFieldDialog dialog) {
        return dialog.nameField;
    }

    static JtsTextField getCodeField(TextFieldDialog dialog) {
        return dialog.codeField;
    }

    static BiConsumer getCallback(TextFieldDialog dialog) {
        return dialog.callback;
    }

}
