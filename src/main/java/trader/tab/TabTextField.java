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
}
