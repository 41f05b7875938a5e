package toolkit.print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import ji18n.Language;

import belvalio.Settings;

import jutils.StringUtils;

/**
 * The print job of a print dialog: holds the document, prints it through the system print
 * dialog, and shows its pages in a preview window over the owner frame.
 */
public class EdtTask {
  /** The files a document can be saved to. */
  public static final FileFilter FILE_FILTER = new FileNameExtensionFilter("HTML", "html", "htm");

  private static final Dimension PREVIEW_SIZE = new Dimension(640, 720);

  private final JFrame owner;
  private final Settings settings;
  private final boolean modal;
  private final PrintDocument document = new PrintDocument();

  public EdtTask(JFrame owner, Settings settings, boolean modal) {
    this.owner = owner;
    this.settings = settings;
    this.modal = modal;
  }

  public PrintDocument getDocument() {
    return document;
  }

  public Settings getSettings() {
    return settings;
  }

  /**
   * Asks the user for the printer in the system dialog and prints the document there. False when
   * the user cancels.
   */
  public boolean print() throws PrinterException {
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(document.getPrintable());
    if (!job.printDialog()) {
      return false;
    }
    job.print();
    return true;
  }

  /** Shows the document's pages in a preview window, modal when the print dialog is. */
  public void printPages() {
    JDialog preview = new JDialog(owner, Language.getString("Print_Preview"), modal);
    preview.getContentPane().setLayout(new BorderLayout());
    preview.getContentPane().add(new JScrollPane(document.createView()), BorderLayout.CENTER);
    preview.setSize(PREVIEW_SIZE);
    StringUtils.centerOnScreen(preview);
    preview.setVisible(true);
  }
}
