/*
 * Reads a button definition from a template XML element: a title child, a class attribute and a
 * command child carrying an intent and named param values. toTemplate then checks the intent and
 * title, builds a bot command from the intent and params, and wraps its JSON in a URL for an
 * IntentButton.
 */
package feature.innutshell;

import feature.bot.BotException;
import feature.bot.nlp.BotIntent;
import feature.bot.statemachine.StateMachineUtils;
import feature.bot.ui.template.natives.IntentButton;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class IntentCommand
{
	private String title;
	private String intent;
	private String cssClass;
	private Map<String, String> params;
	final TemplateXmlParser parser;

	public IntentCommand(TemplateXmlParser parser, Element current)
	{
		this.parser = parser;
		params = new HashMap<String, String>();

		// find title
		Element element = TemplateXmlParser.findChildIn(parser, current, "title");
		title = TemplateXmlParser.readTextOf(parser, element);

		// DOM getAttribute returns an empty string, not null, when the attribute is missing.
		cssClass = current.getAttribute("class");

		// find command
		element = TemplateXmlParser.findChildIn(parser, current, "command");

		// intent
		if(element != null)
		{
			// Without a command child, intent stays null.
			intent = element.getAttribute("intent");

			// params
			NodeList list = element.getElementsByTagName("param");
			// getElementsByTagName also matches nested param elements, not only direct children; a
			// repeated name keeps the last value.
			for(int index = 0; index < list.getLength(); ++index)
			{
				Node node = list.item(index);
				if(node.getNodeType() == Node.ELEMENT_NODE)
				{
					Element element2 = (Element) node;
					String name = element2.getAttribute("name");
					String value = TemplateXmlParser.readTextOf(parser, element2);
					addParam(name, value);
				}
			}
		}
	}

	public void addParam(String name, String value)
	{
		this.params.put(name, value);
	}

	public IntentButton toTemplate() throws org.json.a, BotException
	{
		BotIntent botIntent = BotIntent.getByTag(intent);
		// Both a missing tag and UNKNOWN are rejected before anything is built.
		if(botIntent == null ||
		   botIntent == BotIntent.UNKNOWN)
		{
			throw new IllegalArgumentException("Unknown intent: " + intent);
		}

		if(title == null)
		{
			throw new IllegalArgumentException("Title not defined");
		}

		org.json.h record = new org.json.h();

		record.c("intent", intent);
		record.a(intent, params);

		String json = botIntent.createBotCommand(record).toJson();
		String url = StateMachineUtils.buildUrl(null, null, json);

		return new IntentButton().setUrl(url).setTitle(title).setCssClass(cssClass);
	}
}
