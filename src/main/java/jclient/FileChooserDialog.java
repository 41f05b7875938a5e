/*
 * Abstract base for non-modal dialogs that pair a filename label and text field with a Browse
 * button; subclasses supply the content component plus the refresh and validation logic. The
 * field's document is watched by a listener built from this dialog. The chosen file itself is read
 * back from the session's file options rather than from the field.
 */
package jclient;

import java.awt.Component;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import veldaren.ExecComponentGroup;

import trader.action.ActionBase;
import trader.common.AppMode;
import trader.common.tag.TagLabel;

import jutils.BaseDialog;

/**
 * Provides a text field and a Browse button
 */
@SuppressWarnings("serial")
public abstract class FileChooserDialog extends BaseDialog {
    /**
     * Field initializers run after the BaseDialog constructor returns, so these components exist
     * only from the body of this class's constructor onward.
     */
    private final ActionBase browseAction = new BrowseAction(this, "Browse");
    private final JButton browseButton = browseAction.createButton();
    private final TagLabel filenameLabel = new TagLabel("Filename");
    private final JTextField filenameField = new JTextField(20);
    private final DocumentListener documentListener =  new ContractGroup(this);

    protected JButton getBrowseButton() {
        return browseButton;
    }

    protected JLabel getFilenameLabel() {
        return filenameLabel;
    }

    protected JTextField getFilenameField() {
        return filenameField;
    }

    protected DocumentListener getDocumentListener() {
        return documentListener;
    }

    /**
     * A new File is built on every call from the file name stored in the session configuration,
     * not from the text typed in the field.
     */
    protected File getFile() {
        return new File(config().fileOptions().fileName());
    }

    /** The settings of the session, where the chosen file is kept. */
    protected ClientConfig config() {
        return ClientContext.getInstance().config();
    }

    protected abstract Component getContentComponent();

    protected abstract void refresh();

    protected abstract void validateInput();

    public FileChooserDialog(Window frame, String dialogTitle, AppMode dm) {
        super(frame, dm);
        setTitle(dialogTitle);
        ExecComponentGroup g = new ExecComponentGroup();
        g.add(getBrowseButton());
        g.finish();
        filenameField.getDocument().addDocumentListener(documentListener);
        setModal(false);
    }

    /**
     * Gives helper classes in this package access to the text field.
     */
    static JTextField filenameFieldOf(FileChooserDialog dialog) {
        return dialog.filenameField;
    }

}
