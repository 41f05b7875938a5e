/*
 * Custom tooltip panel that shows text in a disabled, transparent text area under an optional bold
 * title, using the look-and-feel's tooltip border, colours and font. When a title is given and the
 * text is wider than it, the text is wrapped to the title's width, with a height scaled by the
 * width ratio.
 */
package feature.configure.data_holders;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import trader.common.CustomToolTip;
import trader.common.tag.Tag;

class ToolTipPanel extends JPanel implements CustomToolTip
{
  private final JLabel titleLabel;
  private JTextArea textArea;
  
  @Override
  public void paintComponent(Graphics g) {
    g.setColor(getBackground());
    // Fills the background itself because the child components are not opaque; the rectangle stops
    // one pixel short of the right and bottom edges.
    g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
  }
  
  @Override
  public void setFont(Font font)
  {
    super.setFont(font);
    if (this.textArea != null) this.textArea.setFont(font);
    // Both null checks are needed because the JPanel constructor can call setFont while installing
    // UI defaults, before these fields are assigned.
    if (this.titleLabel == null) return;
    // Style 1 is Font.BOLD, matching the title font set in the constructor.
    this.titleLabel.setFont(font.deriveFont(1));
  }
  
  public ToolTipPanel(final String text, final Tag title) {
    super(new BorderLayout());
    
    LookAndFeel.installBorder(this, "ToolTip.border");
    
    final Color foreground = UIManager.getColor("ToolTip.foreground");
    final Font font = UIManager.getFont("ToolTip.font");
    setBackground(UIManager.getColor("ToolTip.background"));
    
    this.textArea = new JTextArea(text);
    
    if (title != null) {
      this.titleLabel = title.createLabel();
      this.titleLabel.setOpaque(false);
      this.titleLabel.setForeground(foreground);
      this.titleLabel.setFont(font.deriveFont(1));

      add(this.titleLabel, "North");
      
      int textWidth = new JLabel(text).getPreferredSize().width;
      int titleWidth = this.titleLabel.getPreferredSize().width;
      
      // wrap the text to the title's width when it is wider
      if (textWidth > titleWidth) {
        // This is integer arithmetic. For example, text 250 px wide under a 100 px title gives
        // 250/100 = 2 wrapped rows plus 1, so the height is three times the text area's
        // single-line preferred height.
        titleWidth = 1;
        textWidth /= this.titleLabel.getPreferredSize().width;
        int height = this.textArea.getPreferredSize().height * (textWidth + titleWidth);
        Dimension size = new Dimension(this.titleLabel.getPreferredSize().width, height);
        this.textArea.setPreferredSize(size);
        this.textArea.setLineWrap(true);
        this.textArea.setWrapStyleWord(true);
      }
    } else {
      this.titleLabel = null;
    }
    
    this.textArea.setOpaque(false);
    this.textArea.setEnabled(false);
    this.textArea.setForeground(foreground);
    this.textArea.setFont(font);
    add(this.textArea, "South");
  }
}
