package trader.tab;

import javax.swing.JTextField;

import jclient.TextFieldSupport;

class TabTextField extends JTextField
{
  /**
   * Private constructor; the field starts four columns wide.
   */
  private TabTextField()
  {
    super( 4);
    TextFieldSupport.install( this);
  }

  // Lets QuickFilterBar reach the private constructor; the bar is not kept.
  TabTextField( QuickFilterBar bar)
  {
    this();
  }
}
