package feature.configure.data_holders;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/**
 * Two sliders over the same range and a bar of one segment per step that shows them: segments
 * below the second slider's value are red, those below the first's green, the rest blue. A
 * disabled slider takes no part; with both disabled the bar is gray.
 */
public class ProgressBarModel extends JPanel
{
  private final JSlider firstSlider;
  private final JSlider secondSlider;
  private final RangeBarPanel bar;

  public ProgressBarModel(final int maximum, final int firstValue, final int secondValue)
  {
    super(new BorderLayout(0, 4));
    firstSlider = new JSlider(0, maximum, Math.min(maximum, Math.max(0, firstValue)));
    secondSlider = new JSlider(0, maximum, Math.min(maximum, Math.max(0, secondValue)));
    bar = new RangeBarPanel(this, null);
    // Any move or enable change of a slider repaints the bar.
    final ChangeListener repaint = e -> bar.repaint();
    firstSlider.addChangeListener(repaint);
    secondSlider.addChangeListener(repaint);
    firstSlider.addPropertyChangeListener("enabled", e -> bar.repaint());
    secondSlider.addPropertyChangeListener("enabled", e -> bar.repaint());

    final JPanel sliders = new JPanel(new GridLayout(2, 1));
    sliders.add(firstSlider);
    sliders.add(secondSlider);
    add(bar, BorderLayout.CENTER);
    add(sliders, BorderLayout.SOUTH);
  }

  public int getFirstValue()
  {
    return firstSlider.getValue();
  }

  public int getSecondValue()
  {
    return secondSlider.getValue();
  }

  public void setValues(final int first, final int second)
  {
    firstSlider.setValue(first);
    secondSlider.setValue(second);
  }

  static JSlider getFirstSlider(final ProgressBarModel model)
  {
    return model.firstSlider;
  }

  static JSlider getSecondSlider(final ProgressBarModel model)
  {
    return model.secondSlider;
  }
}
