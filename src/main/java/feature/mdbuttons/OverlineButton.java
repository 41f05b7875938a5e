package feature.mdbuttons;

import javax.swing.JButton;
import javax.swing.JPanel;

import trader.common.tag.Tag;

public class OverlineButton
  extends JButton
  {

    private final OverlinePanel panel;
    
    OverlineButton(final Tag tag, final JPanel panel)
      {
       this(tag.getText(), panel);
      }
    
    OverlineButton(final String text, final JPanel panel)
      {
       super();
       // A panel that is not an OverlinePanel is stored as null, which makes
       // heightFor fall back to the button's preferred height.
       this.panel = (panel instanceof OverlinePanel? (OverlinePanel)panel: null);
       setText(text);
       OverlinePanel.styleButton(this);
       addMouseListener(OverlinePanel.mouseListenerFor(panel));
       // Buttons start hidden, and their owners decide when to show them.
       setVisible(false);
      }
    
    @Override
    public void setSize(final int w, final int h)
      {
       // The requested height is ignored, and heightFor decides it.
       super.setSize(w, OverlinePanel.heightFor(panel, this));
      }
    
  }
