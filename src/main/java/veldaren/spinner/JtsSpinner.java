package veldaren.spinner;
import javax.swing.JSpinner;
public class JtsSpinner extends JSpinner {
  public JtsSpinner(JtsSpinnerModel model) { super(model); }
}
