/*
 * Base class for a dialog that prints content or saves it as an HTML file; subclasses supply the
 * content and the condition for printing. The constructor wires the two output radio buttons and
 * four action buttons into one ExecComponentGroup, and show builds the layout on its first call
 * and reuses it afterwards. A static mode value is shared by every instance: it is set in the
 * static block and increased on each construction when StringUtils.isEnabled(). That value decides
 * whether show lays out the dialog, whether closePreview rebuilds content, and how updateButtons
 * labels the print button. The static access methods let this package's action and listener
 * classes reach private members.
 */
package toolkit.print;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import ji18n.Language;

import belvalio.Settings;

import veldaren.ExecComponentGroup;
import veldaren.FileChooser;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.KeyRadioButton;
import trader.common.tag.Tag;

public abstract class PrintDialogBase
{
  private final JRadioButton printerRadio = new KeyRadioButton("Printer");
  private final JRadioButton htmlFileRadio = new KeyRadioButton("HTML_File");

  /**
   * This group receives the radios and buttons for update() in show; the visible button row is a
   * separate panel built there.
   */
  private final ExecComponentGroup buttonPanel = new ExecComponentGroup();
  
  private JDialog dialog;
  protected JFrame ownerFrame;
  private final boolean modal;
  private Tag titleSource;
  private final JTextField fileField = new JTextField();
  
  private final JButton cancelButton;
  private final JButton previewButton;
  private final JButton printButton;
  private final JButton browseButton;

  /**
   * Set true at construction and cleared by closePreview; while mode is nonzero it limits content
   * rebuilding to once until it is set true again.
   */
  protected boolean ready;
  protected final EdtTask printer;
  /**
   * Each action gets this dialog and a label looked up through Language; previewAction is
   * protected so subclasses can reach it.
   */
  protected final ActionBase previewAction = new SummaryModel(this, Language.getString("Print_Preview"));
  private final ActionBase cancelAction = new MouseHandler(this, Language.getString("Cancel"));
  private final ActionBase printAction = new Converter(this, Language.getString("Print"));
  private final ActionBase browseAction = new AccountSpecs(this, Language.getString("Browse"));
  private final ActionListener radioListener;
  
  private static int mode;

  static {
    // mode starts at 0, so computeModeCode returns 115 at class load and mode becomes 107.
    if (computeModeCode() != 0) {
      setMode(107);
    }
  }

  public ActionListener getRadioListener() {
    return this.radioListener;
  }

  public JDialog getDialog()
  {
    return this.dialog;
  }

  protected abstract void createContent();

  protected abstract boolean canPrint();

  protected JPanel createExtraPanel(ExecComponentGroup buttonGroup) {
    return null;
  }

  public PrintDialogBase(JFrame owner, Settings settings, Tag titleSource, boolean modal) {
    // The value is copied on entry and, if StringUtils.isEnabled(), written back plus one at the
    // end; for example 107 becomes 108.
    int mode = getMode();

    this.radioListener = new ContentOptionListener(this);
    this.ownerFrame = owner;
    this.titleSource = titleSource;
    this.modal = modal;
    // The print, save and page operations of this class all go through this task, created with the
    // owner frame, settings and modal flag.
    this.printer = new EdtTask(this.ownerFrame, settings, modal);

    ButtonGroup outputGroup = new ButtonGroup();
    // Printer output is selected first, so updateButtons keeps the file field and Browse disabled
    // until HTML output is chosen.
    this.printerRadio.setSelected(true);
    outputGroup.add(this.printerRadio);
    outputGroup.add(this.htmlFileRadio);
    this.buttonPanel.add(this.printerRadio);
    this.buttonPanel.add(this.htmlFileRadio);
    OutputChoiceListener outputListener = new OutputChoiceListener(this);
    this.printerRadio.addActionListener(outputListener);
    this.htmlFileRadio.addActionListener(outputListener);

    // Buttons are made from the actions, which field initialisers have already created.
    this.printButton = this.printAction.createButton();
    this.previewButton = this.previewAction.createButton();
    this.cancelButton = this.cancelAction.createButton();
    this.browseButton = this.browseAction.createButton();

    this.buttonPanel.add(this.printButton);
    this.buttonPanel.add(this.previewButton);
    this.buttonPanel.add(this.cancelButton);
    this.buttonPanel.add(this.browseButton);

    this.ready = true;
    if (StringUtils.isEnabled()) {
      mode++;
      setMode(mode);
    }
  }

  private void hideDialog() {
    this.dialog.setVisible(false);
  }

  private boolean printDocument()
  {
    int mode = getMode();
    try {
      // Every branch below returns this same result. A PrinterException is logged and shown with
      // this.dialog as parent, which stays null until show builds the dialog.
      boolean b = this.printer.print();
      if (mode == 0)
        return b; 
      if (b)
        return true; 
      return false;
    }
    catch (PrinterException e) {
      StringUtils.log("Printing error - " + e);
      StringUtils.showErrorMessage(this.dialog, Language.getString("Printing_error"));
    }
    return false;
  }

  /** Prints at once, without the dialog: the content is brought up to date first. */
  public boolean print()
  {
    // closePreview runs first so that, when mode is nonzero, the document is cleared and rebuilt
    // before printing.
    closePreview();
    return printDocument();
  }

  private void chooseFile()
  {
    FileChooser fileChooser = new FileChooser(Settings.getDirectory());
    fileChooser.setFileFilter(EdtTask.FILE_FILTER);
    // The field changes only when the dialog returns 0; the chosen file passes through
    // HtmlFileNames.normalizeFile before its path is shown.
    if (fileChooser.showSaveDialog(this.dialog) == 0) {
      File file = HtmlFileNames.normalizeFile(fileChooser.getSelectedFile());
      this.fileField.setText(file.getPath());
    }
  }

  private boolean saveFile()
  {
    // The path is taken as typed; in HTML mode updateButtons enables Save only when the trimmed
    // text is non-empty.
    File file = new File(this.fileField.getText());
    int mode = getMode();
    boolean b = this.printer.getDocument().saveAs(this.dialog, file);
    if (mode == 0) return b;

    if (b) {
      return true;
    }
    return false;
  }

  private void printPages()
  {
    this.printer.printPages();
  }

  private void closePreview()
  {
    int mode = getMode();
    // With mode nonzero, the document is cleared and recreated only while ready is true; ready
    // then becomes false, so a second call skips the rebuild. With mode zero only the flag is
    // cleared.
    if (mode != 0) {
      if (!this.ready)
        return;
      this.printer.getDocument().clear();
      createContent();
    }
    this.ready = false;
  }

  protected void updateButtons()
  {
    int mode = getMode();
    // With mode zero, buttons are enabled without changing labels; otherwise the label switches
    // between Save with S and Print with r. For example, with HTML selected, canPrint true and a
    // field holding only spaces, Save stays disabled.
    if (mode == 0)
    {
      this.printButton.setEnabled(canPrint());
      this.previewButton.setEnabled(canPrint());
      this.fileField.setEnabled(this.htmlFileRadio.isSelected());
      this.browseButton.setEnabled(this.htmlFileRadio.isSelected());
    }
    else if (this.htmlFileRadio.isSelected()) {
      this.printButton.setText(Language.getString("Save"));
      this.printButton.setMnemonic('S');
      this.printButton.setEnabled((canPrint()) && (this.fileField.getText().trim().length() > 0));
      this.previewButton.setEnabled(canPrint());
      this.fileField.setEnabled(this.htmlFileRadio.isSelected());
      this.browseButton.setEnabled(this.htmlFileRadio.isSelected());
    }
    else {
      this.printButton.setText(Language.getString("Print"));
      this.printButton.setMnemonic('r');
      this.printButton.setEnabled(canPrint());
      this.previewButton.setEnabled(canPrint());
      this.fileField.setEnabled(this.htmlFileRadio.isSelected());
      this.browseButton.setEnabled(this.htmlFileRadio.isSelected());
    }
  }

  public void show()
  {
    int mode = getMode();
    if (mode != 0)
    {
      // The dialog is built on the first show only; later calls reuse it and just centre it again.
      if (this.dialog == null)
      {
        this.dialog = new JDialog(this.ownerFrame, this.titleSource.getTitle(), this.modal);

        JPanel contentPane = new JPanel();
        // Subclass hook that receives the button group; the default null adds no panel.
        JPanel extraPanel = createExtraPanel(this.buttonPanel);
        JPanel outputPanel = new JPanel();
        outputPanel.setBorder(ComponentUtils.createTitledBorder("Output_Options"));
        JPanel outputTypePanel = new JPanel();
        outputTypePanel.setLayout(new GridLayout(2, 1));
        outputTypePanel.add(this.printerRadio);
        outputTypePanel.add(this.htmlFileRadio);
        JPanel fileLocationPanel = new JPanel();
        // Axis 0 of BoxLayout lays components left to right, and axis 1, used for the content
        // pane, top to bottom.
        fileLocationPanel.setLayout(new BoxLayout(fileLocationPanel, 0));
        fileLocationPanel.add(this.fileField);
        fileLocationPanel.add(ComponentUtils.createSpacer());
        fileLocationPanel.add(this.browseButton);
        fileLocationPanel.add(ComponentUtils.createMargin());
        outputPanel.setLayout(new BorderLayout());
        outputPanel.add(outputTypePanel, "Center");
        outputPanel.add(fileLocationPanel, "South");
        JPanel buttonPanel1 = new JPanel();
        buttonPanel1.setLayout(new BoxLayout(buttonPanel1, 0));
        buttonPanel1.add(Box.createHorizontalGlue());
        buttonPanel1.add(ComponentUtils.createMargin());
        buttonPanel1.add(ComponentUtils.createSpacer());
        buttonPanel1.add(this.printButton);
        buttonPanel1.add(ComponentUtils.createSpacer());
        buttonPanel1.add(this.previewButton);
        buttonPanel1.add(ComponentUtils.createSpacer());
        buttonPanel1.add(this.cancelButton);
        buttonPanel1.add(ComponentUtils.createSpacer());
        buttonPanel1.add(ComponentUtils.createMargin());
        buttonPanel1.add(Box.createHorizontalGlue());
        contentPane.setLayout(new BoxLayout(contentPane, 1));
        contentPane.add(ComponentUtils.createSpacer());
        if (mode != 0)
        {
          if (extraPanel != null) contentPane.add(extraPanel);
          contentPane.add(outputPanel);
          contentPane.add(ComponentUtils.createSpacer());
          contentPane.add(buttonPanel1);
          contentPane.add(ComponentUtils.createSpacer());
        }

        // pack runs after the content is set so the fixed, non-resizable size fits it, and the
        // cancel action is bound to the dialog.
        dialog.setContentPane(contentPane);
        buttonPanel.update();
        dialog.pack();
        dialog.setResizable(false);
        ComponentUtils.setCancelAction(dialog, cancelAction);
      }

      StringUtils.centerOnScreen(dialog);
    }

    // When mode is 0 nothing is built above, so the dialog must already exist or this call throws
    // NullPointerException.
    this.dialog.setVisible(true);
    // Buttons are refreshed on each show so they match the current radio choice and file text.
    updateButtons();
  }

  static void accessClosePreview(PrintDialogBase x)
  {
    x.closePreview();
  }

  static void accessPrintPages(PrintDialogBase x)
  {
    x.printPages();
  }

  static void accessHideDialog(PrintDialogBase x)
  {
    x.hideDialog();
  }

  static JRadioButton accessRadioButton(PrintDialogBase x)
  {
    return x.htmlFileRadio; 
  }

  /**
   * This saves the document to the file named in the field and returns whether saveAs succeeded.
   */
  static boolean accessHasFileSelected(PrintDialogBase x)
  {
	return x.saveFile();
  }

  static boolean accessPrintDocument(PrintDialogBase x)
  {
	return x.printDocument();
  }

  static JDialog accessDialog(PrintDialogBase x)
  {
	return x.dialog;
  }

  static void accessChooseFile(PrintDialogBase x) {
	x.chooseFile();
  }

  public static void setMode(int mode) {
	  PrintDialogBase.mode = mode;
  }

  public static int getMode() {
	  return mode;
  }
	
/**
 * Returns 115 when mode is 0 and 0 otherwise; the static block sets mode to 107 on any nonzero
 * result.
 */
public static int computeModeCode() {
		
		if(getMode() == 0) {
			return 115;
		}
		return 0;
}
}
