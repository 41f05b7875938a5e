/*
 * Builds the account-related bot replies: a login prompt naming the requested screen, a support
 * link built from the configured website URL, and a registration or free-trial card whose one
 * action button opens the registration URL. Each reply starts from createTemplate and gets its
 * action through an OptionList holding a single ActionChoice, whose tag key is the lowercase name
 * of the action id. toTemplate post-processes templates from the parent class: it resets the
 * options for non-persistent messages, then lets the message's own template adjust them.
 */
package feature.bot.ui.template;

import feature.bot.AccountOpeningType;
import feature.bot.BotMessage;
import feature.bot.BotViewActionId;
import feature.bot.LocalizedTag;
import feature.bot.statemachine.ActionChoice;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.commands.HelpRequest;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotTemplateHelper.DataType;
import feature.bot.ui.IBotTemplateHelper.Position;
import feature.bot.ui.OptionList;
import feature.bot.ui.Screen;

import java.util.Arrays;

import jclient.ClientContext;

import trader.common.Icons;

public class AccountTemplates extends CellValueCalculator {

  public AccountTemplates(final BotMessageContext context) {
    super(context);
  }

  @Override
  public AbstractBotTemplate toTemplate(final BotMessage botMessage) {
    final AbstractBotTemplate template = super.toTemplate(botMessage);

    // Non-persistent messages get fresh blank FyiOptions before the message template is applied,
    // so applyTo works on those instead of on the options the parent set; persistent messages keep
    // the parent's options.
    if(!botMessage.isPersistent()) {
      template.setOptions(new FyiOptions().setBlank(true));
    }

    template.setOptions(botMessage.getTemplate().applyTo(template.getOptions()));
    return template;
  }

  @Override
  public AbstractBotTemplate loginRequired(final HelpRequest helpRequest, final Screen screen) {
    final AbstractBotTemplate template = createTemplate();
    template.addBodyText(String.format("Please log in to your ExampleBroker account to see: %s", screen.getTitle()));
    final BotViewActionId id = BotViewActionId.OPEN_CLIENT_PORTAL;
    // The tag key comes from the enum name, so OPEN_CLIENT_PORTAL yields "open_client_portal",
    // shown with the label Login.
    template.addActions(new OptionList(Arrays.asList(new Choice[] { new ActionChoice(new LocalizedTag(id.name().toLowerCase(), "Login"), Icons.ACTION_ICON, id) }), null));
    return template;
  }

  @Override
  public AbstractBotTemplate contactSupport() {
    return textTemplate("[Visit our website to get contact information for Customer Support](" +
        ClientContext.getInstance().getConfig().getWebsiteUrl() + ")");
  }

  @Override
  public AbstractBotTemplate registrationTemplate(final AccountOpeningType accountSpecs, final String countryCode, final boolean isTrial) {
    Choice actionsChoice;
    BotTemplate template;
    {
      final String registrationUrl = getRegistrationUrl(accountSpecs, countryCode, isTrial);
      template = createTemplate();
      // isTrial picks both the wording and the button label: true gives Free trial and Start,
      // false gives Account registration and Register; the key is open_account either way, and the
      // button carries the URL from getRegistrationUrl.
      final String title = isTrial ? "Free trial" : "Account registration";
      template.addItem(Position.HEADER, DataType.TEXT, title);

      final String body = (isTrial ?
          "Click the link below to proceed with free trial" : "Click the link below to start account registration process") + "\n\n";
      template.addItem(Position.BODY, DataType.TEXT, body);

      final BotViewActionId id = BotViewActionId.OPEN_ACCOUNT;
      actionsChoice = new ActionChoice(new LocalizedTag(id.name().toLowerCase(), isTrial ? "Start" : "Register"), 
          Icons.ACTION_ICON, id).withUrl(registrationUrl);
    }
    template.addActions(new OptionList(Arrays.asList(new Choice[] { actionsChoice }), null));

    return template;
  }
}
