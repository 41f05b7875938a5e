/*
 * Runnable that shows a status message on a ScannerTab's status label, or hides the label and its
 * parent container when the message is empty.
 */
package scanner;

import java.awt.Color;
import java.awt.Container;

import jutils.StringUtils;

/**
 * set the text and the color of the status label
 */
class UpdateLabelTask implements Runnable {
	    final String text;

	    final Color color;

	    final ScannerTab label;

	    UpdateLabelTask(ScannerTab scanlabel, String s, Color color1) {
	      label = scanlabel;
	      text = s;
	      color = color1;
	    }

	    @Override
	    public void run() {
	      int[] flags = ScannerListItem.getFlags();
	      boolean flag = StringUtils.isEmpty(text);
	      if(flags == null) {
	        if(!flag) {
	          // The text is indented by two spaces, and a null color leaves the current
	          // foreground.
	          ScannerTab.getStatusLabel(label).setText("  " + text);
	          if(color != null)
	            ScannerTab.getStatusLabel(label).setForeground(color);
	        }
	        flag = StringUtils.isEmpty(text);
	        flag = !flag;
	      }
	      // With null flags, the label and its parent are visible exactly when the text is
	      // non-empty; empty text keeps the old text but hides it.
	      final boolean visible = flag;
	      ScannerTab.getStatusLabel(label).setVisible(visible);
	      Container parent = ScannerTab.getStatusLabel(label).getParent();
	      if(flags == null && parent == null)
	        return;
	      parent.setVisible(visible);
	    }
	  }
