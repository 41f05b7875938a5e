package feature.ui;

import java.util.regex.Pattern;

import javax.swing.JCheckBox;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * An {@link ESGTooltipModel} whose check box shows or hides the details of its text: the text
 * after the first blank line ("&lt;br&gt;&lt;br&gt;") is shown only while the box is ticked.
 */
class CheckBoxTooltipModel extends ESGTooltipModel {

  private static final Pattern DETAILS_BREAK = Pattern.compile("<br><br>");

  /** The full text last set; null until the first text arrives. */
  private String fullText;

  CheckBoxTooltipModel(ClearingHandler model) {
    super(model);
    JCheckBox box = checkBoxOf(this);
    box.setText(Tags.SHOW_DETAILS.getText());
    // The user's tick shows or hides the details at once; the model hears it through the
    // listener the superclass added.
    box.addActionListener(e -> showText(box.isSelected()));
  }

  @Override
  public void setText5(String text) {
    // Null or blank text is ignored, and the previous text stays.
    if (!StringUtils.hasText(text)) {
      return;
    }
    fullText = text;
    showText(checkBoxOf(this).isSelected());
  }

  @Override
  public void setExpanded(boolean expanded) {
    super.setExpanded(expanded);
    showText(expanded);
  }

  private void showText(boolean withDetails) {
    if (fullText == null) {
      return;
    }
    super.setText5(withDetails ? fullText : DETAILS_BREAK.split(fullText, 2)[0]);
    revalidate();
  }
}
