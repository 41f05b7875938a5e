/*
 * Holds a spoken reply as text with an optional title and display presentation, and adds no
 * content, actions or list entries of its own to template processing.
 */
package feature.bot.ui.template;

import java.util.ArrayList;
import java.util.List;

import feature.bot.BotUtilities;
import feature.bot.ui.DisplayTemplate;
import feature.bot.ui.OptionList;

import jutils.StringUtils;

public class SpeechTextTemplate extends AbstractBotTemplate {

  private final String title;
  private final BotTextToSpeechTemplate.AlexaDisplayPresentation presentation;
  private String text;
  private boolean expanded;

  public String getTitle() { return title; }
  public boolean isExpanded() { return expanded; }
  public String getText() { return text; }
  public BotTextToSpeechTemplate.AlexaDisplayPresentation getPresentation() { return presentation; }

  public void setExpanded(boolean value) { expanded = value; }

  public void setText(final String input) { text = input; }

  /**
   * The session is cast to DisplayTemplate, so a session of any other type throws
   * ClassCastException.
   */
  public DisplayTemplate getDisplayTemplate() { return (DisplayTemplate)getSession(); }

  public SpeechTextTemplate(final String input, final String inputTitle, final boolean displayAsPlainText,
      final BotTextToSpeechTemplate.AlexaDisplayPresentation inputPresentation) {
    // The input is converted with BotUtilities.toPlainText only when displayAsPlainText is true;
    // the shorter constructors default to an empty title, no conversion unless requested, and the
    // JUST_TEXT presentation.
    text = displayAsPlainText ? BotUtilities.toPlainText(input) : input;
    title = inputTitle;
    presentation = inputPresentation;
  }

  public SpeechTextTemplate(final String input) {
    this(input, false);
  }

  public SpeechTextTemplate(final String input, final boolean toPlainText) {
    this(input, StringUtils.EMPTY, toPlainText, BotTextToSpeechTemplate.AlexaDisplayPresentation.JUST_TEXT);
  }

  public SpeechTextTemplate(final String input, final BotTextToSpeechTemplate.AlexaDisplayPresentation presentation) {
    this(input, StringUtils.EMPTY, false, presentation);
  }

  // Prefers the text of the attached display template, if any.
  public String getSpokenText() {
    return ((this).getDisplayTemplate() != null) ?
      this.getDisplayTemplate().getSpokenText() : text;
  }

  @Override
  public boolean hasContent() {
    // Always false, and nextTemplate returns this same instance rather than a copy.
    return false;
  }

  @Override
  public AbstractBotTemplate nextTemplate() {
    return this;
  }

  @Override
  public OptionList getActionsBlock() {
    // Builds a new empty option list with an empty title on each call; buildResponse returns the
    // same.
    return new OptionList(new ArrayList<>(), StringUtils.EMPTY);
  }

  @Override
  public OptionList buildResponse() {
    return getActionsBlock();
  }

  @Override
  public List<ImageSource> toList() {
    return new ArrayList<>();
  }
}
