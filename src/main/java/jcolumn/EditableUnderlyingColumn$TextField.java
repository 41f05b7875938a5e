/*
 * Serves as the cell editor text field of an editable underlying column and changes how two keys
 * and paste behave. Key bindings go to the inherited handler, except that a focused Delete or
 * Insert press on an empty field is reported as unhandled. With release mode on, paste first asks
 * ClipboardUtil. Inside a SwingFrame the page manager is told of a ticker paste. Outside one,
 * ClipboardUtil's text is moved to the system clipboard and pasted. When ClipboardUtil cannot
 * paste and the field sits in a CustomTable, text with several lines opens a MultiLinePasteDialog,
 * and every other case uses the default paste.
 */
package jcolumn;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ClipboardUtil;
import jclient.CustomTable;
import jclient.SwingFrame;

import jutils.TextUtils;

import trader.common.document.JtsTextField;

class EditableUnderlyingColumn$TextField extends JtsTextField {
   /**
    * The column this editor belongs to, fixed at construction.
    */
   final EditableUnderlyingColumn this$0;

   /**
    * Each field gets a new PlainTextDocument of its own, so editors never share text.
    */
   EditableUnderlyingColumn$TextField(final EditableUnderlyingColumn column) {
      super(new twslaunch.trader.common.document.PlainTextDocument(0, false));
      this.this$0 = column;
   }

   @Override
   protected boolean processKeyBinding(KeyStroke stroke, KeyEvent event, int condition, boolean pressed) {
      boolean debugMode = Column.isDebugMode();
      // Delete or Insert on an empty field still runs the binding but is reported as unhandled
      int suppress = 0;
      // With debug mode on, no binding runs and the method returns false.
      boolean flag = debugMode;
      int id = event.getID();
      int handled;
      int value;
      binding: {
         if (!flag) {
            // 401 is KeyEvent.KEY_PRESSED; typed and released events go straight to the inherited
            // handler and keep its result.
            if (id == 401) {
               id = condition;
               if (flag) {
                  handled = id;
                  value = suppress;
               } else if (id == 0) {
                  handled = stroke.getKeyCode();
                  value = handled;
                  if (!flag) {
                     // 127 and 155 are KeyEvent.VK_DELETE and VK_INSERT; any other key returns the
                     // inherited result unchanged.
                     if (value != 127) {
                        value = handled;
                        if (flag) {
                           break binding;
                        }
                        if (value != 155) {
                           id = super.processKeyBinding(stroke, event, condition, pressed) ? 1 : 0;
                           handled = id;
                           value = suppress;
                           break binding;
                        }
                     }
                     // The text length is read before the binding runs, so the decision depends on
                     // the field as it was before the key acted.
                     value = getText().length();
                  }
                  if (!flag) {
                     if (value == 0) {
                        suppress = 1;
                     }
                     // The binding runs even when suppressed, so its effects still happen; Delete
                     // on an empty field runs the action yet the method returns false.
                     id = super.processKeyBinding(stroke, event, condition, pressed) ? 1 : 0;
                     handled = id;
                     value = suppress;
                  }
               } else {
                  id = super.processKeyBinding(stroke, event, condition, pressed) ? 1 : 0;
                  handled = id;
                  value = suppress;
               }
            } else {
               id = super.processKeyBinding(stroke, event, condition, pressed) ? 1 : 0;
               handled = id;
               value = suppress;
            }
         } else {
            handled = id;
            value = suppress;
         }
      }
      // A set suppress flag turns a true result from the inherited handler into false.
      if (!flag) {
         if (value != 0) {
            handled = 0;
         }
         value = handled;
      }
      return value != 0;
   }

   @Override
   public void paste() {
      try {
         boolean releaseMode = Column.isReleaseMode();
         // Read once here because the clipboard branch and the table branch both write to or read
         // from it.
         Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
         boolean flag = releaseMode;
         tablePaste: {
            clipboardPaste: {
               Exception failure;
               try {
                  // When ClipboardUtil cannot paste, control jumps to the table-aware branch
                  // below.
                  if (!ClipboardUtil.canPaste()) {
                     break tablePaste;
                  }
                  try {
                     // Inside a SwingFrame the paste goes to the page manager, and with release
                     // mode on the field's own text is left untouched.
                     if (SwingUtilities.getAncestorOfClass(SwingFrame.class, this) != null) {
                        ClientContext.getInstance().getPageManager().onPageTickerEditPaste();
                        if (flag) {
                           return;
                        }
                     }
                     break clipboardPaste;
                  } catch (Exception e) {
                     failure = e;
                  }
               } catch (Exception e) {
                  try {
                     throw passThrough(e);
                  } catch (Exception rethrown) {
                     failure = rethrown;
                  }
               }
               // Failures in this branch are thrown on to the outer handler instead of falling
               // back to the default paste.
               throw passThrough(failure);
            }
            // Copies ClipboardUtil's text onto the system clipboard, because the inherited paste
            // reads from the system clipboard.
            String clipboardText = ClipboardUtil.getClipboardText();
            systemClipboard.setContents(new StringSelection(clipboardText), null);
            super.paste();
            if (flag) {
               return;
            }
         }
         // Null when the field is not inside a CustomTable; with release mode on that case takes
         // the default paste.
         CustomTable table = (CustomTable) SwingUtilities.getAncestorOfClass(CustomTable.class, this);
         defaultPaste: {
            try {
               Transferable contents = systemClipboard.getContents(this);
               Object data;
               transfer: {
                  Exception failure;
                  failed: {
                     Exception innerFailure;
                     try {
                        // Content that cannot be read as a string goes straight to the default
                        // paste.
                        if (!contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                           break defaultPaste;
                        }
                        try {
                           data = table;
                           if (flag) {
                              try {
                                 if (data == null) {
                                    break defaultPaste;
                                 }
                                 data = contents.getTransferData(DataFlavor.stringFlavor);
                              } catch (Exception e) {
                                 failure = e;
                                 break failed;
                              }
                           }
                           break transfer;
                        } catch (Exception e) {
                           innerFailure = e;
                        }
                     } catch (Exception e) {
                        try {
                           throw passThrough(e);
                        } catch (Exception rethrown) {
                           innerFailure = rethrown;
                        }
                     }
                     try {
                        throw passThrough(innerFailure);
                     } catch (Exception rethrown) {
                        failure = rethrown;
                     }
                  }
                  throw passThrough(failure);
               }
               // With release mode on, this holds the clipboard's string data.
               String text = (String) data;
               String source;
               String separator;
               lines: {
                  Exception failure;
                  try {
                     source = text;
                     separator = "\n";
                     if (!flag) {
                        break lines;
                     }
                     try {
                        // Text without a newline takes the default paste; only text with a newline
                        // is split.
                        if (source.contains(separator)) {
                           source = text;
                           separator = "\n";
                           break lines;
                        }
                        break defaultPaste;
                     } catch (Exception e) {
                        failure = e;
                     }
                  } catch (Exception e) {
                     try {
                        throw passThrough(e);
                     } catch (Exception rethrown) {
                        failure = rethrown;
                     }
                  }
                  throw passThrough(failure);
               }
               // For example, "A", newline, "B" splits into two parts and opens the dialog for the
               // owning table; a split into one part falls through to the default paste.
               String[] parts = TextUtils.split(source, separator);
               if (parts.length > 1) {
                  new MultiLinePasteDialog(parts, table).open();
                  return;
               }
            } catch (Exception e) {
               // fall back to the default paste
            }
         }
         super.paste();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns its argument unchanged so the caller can put it after throw.
    */
   private static Exception passThrough(Exception e) {
      return e;
   }

   /**
    * Throws the argument as-is; the unchecked cast to T lets a checked exception escape without a
    * throws clause, and the RuntimeException return type lets callers write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
