/*
 * Shows one sidecar message, either as HTML in a read-only JTextPane or as plain text in a
 * wrapping JLabel, in white and in the given font. When an ActionListener is given, a
 * ListenerAction button is placed on the east edge, and for HTML a listener map is handed to a
 * HyperlinkActionListener. Content, button, border and opacity are added only while
 * SidecarPanel.defaultOffset() is non-zero. paintComponent fills the background through
 * StatusReporter, using the theme highlight colour after setHighlighted(true).
 */
package feature.pb.ui.sidecar;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.Border;

import veldaren.html.HyperlinkActionListener;
import veldaren.plaf.JtsLabelUI;
import veldaren.plaf.ThemeManager;
import veldaren.wintab.EdgeLayout;

import jutils.ColorPalette;
import jutils.HtmlMessagePane;
import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.configuration.gui.StatusReporter;

public class MessagePanel extends JPanel {
   
   private static final Border defaultBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
   private boolean highlighted = false;
   
   public void setHighlighted(boolean flag){
      highlighted = flag;
   }
   
   public MessagePanel(String message, FontType fonttype){
      this(message, fonttype, null, null);
   }
   
   public MessagePanel(String message, FontType fonttype,ActionListener listener){
      this(message, fonttype, listener, null);
   }
   
   public MessagePanel(String message, FontType fonttype,ActionListener listener, Map<String,ActionListener> map){
      int scale = SidecarPanel.defaultOffset();
      setLayout(new EdgeLayout());
      JComponent component = null;
      int width = 0;
      // startsWith is case sensitive, so only text beginning exactly with "<html>" is rendered as
      // HTML.
      if(message.startsWith("<html>")){
         JTextPane pane = new JTextPane();
         pane.setContentType("text/html");
         // Makes the pane take the component's own font and foreground, which are set below for
         // both kinds of content.
         pane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
         pane.setText(message);
         pane.setOpaque(false);
         // With no highlighter, selected text is not shown highlighted.
         pane.setHighlighter(null);
         pane.setEditable(false);
         
         JTextPane textPane = pane;
         if(scale != 0){
            HtmlMessagePane.addStyleSheet2(textPane);
            // No hyperlink listener is added when map is null.
            if(map != null){
               pane.addHyperlinkListener(new HyperlinkActionListener(this,message,map));
            }
            textPane = pane;
         }
         component = textPane;
      }else{
         JLabel label = new JLabel();
         if(scale != 0){
            // The wrap width is the default label width scaled to the font; only on this branch
            // does a null fonttype fall back to the unscaled default.
            width = (fonttype == null) ? JtsLabelUI.DEFAULT_WIDTH : fonttype.getScaledWidth(JtsLabelUI.DEFAULT_WIDTH);
         }else{
            width = fonttype.getScaledWidth(JtsLabelUI.DEFAULT_WIDTH);
         }
         label.setText(StringUtils.toDisplayText(message));
         JtsLabelUI.setWrapWidth(label, width);
         label.setOpaque(false);
         component = label;
      }
      
      // fonttype.font() is called on every path, so callers must pass a non-null FontType.
      component.setFont(fonttype.font());
      component.setForeground(Color.white);
      
      if(scale != 0){
         if(listener != null){
            ActionBase action = new ListenerAction(this,Icons.MESSAGE_ACTION,listener);
            // The button is followed by glue in its row, and the row is placed on the east edge.
            Component bar = ComponentUtils.createRow(1,new Component[]{action.createButton(), Box.createHorizontalGlue()});
            add(bar, BorderLayout.EAST);
         }
         
         add(component);
         setBorder(defaultBorder);
         setOpaque(true);
      }
      if(StringUtils.isFlagSet()){
         ++scale;
         SidecarPanel.setOffset(scale);
      }
   }
   
   @Override
   protected void paintComponent(Graphics graphics){
      // Only painting reads the flag, so a repaint is needed after setHighlighted before the
      // change shows.
      Color hoveredColor = highlighted ? ThemeManager.getInstance().getHighlightColor() : ColorPalette.PANEL_BACKGROUND;
      StatusReporter.paintBackground(graphics, this, Color.BLACK, hoveredColor);
   }
}
