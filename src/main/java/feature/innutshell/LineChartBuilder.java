/*
 * Parses a chart XML element into a title and a list of series, each with a title and numeric
 * values, then turns them into a LineChartTemplate on request. All parsing happens in the
 * constructor; toTemplate builds a fresh template from the stored series on each call.
 */
package feature.innutshell;

import feature.bot.ui.template.natives.ChartSeries;
import feature.bot.ui.template.natives.LineChartTemplate;
import feature.bot.ui.template.natives.Template;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class LineChartBuilder
{
	private String chartType;
	private String title;
	private List<ChartSeries> series;
	final TemplateXmlParser parser;

	/*============================================================================================*/
	/*= public												     =*/
	/*============================================================================================*/

	public Template toTemplate()
	{
		LineChartTemplate chart = new LineChartTemplate();
		chart.setTitle(title);
		series.forEach(s -> LineChartBuilder.addSeries(chart, s));
		return chart;
	}

	public LineChartBuilder(TemplateXmlParser parser, Element current)
	{
		this.parser = parser;
		chartType = "line";
		series = new ArrayList<ChartSeries>();
		Element titleElement = TemplateXmlParser.findChildIn(parser, current, "title");
		title = TemplateXmlParser.readTextOf(parser, titleElement);

		Element seriesCollection = TemplateXmlParser.findChildIn(parser, current,
		"series_collection");
		// The series_collection child is required, because its lookup result is used without a
		// check.
		NodeList seriesList = seriesCollection.getElementsByTagName("series");
		for(int index = 0; index < seriesList.getLength(); ++index)
		{
			Node node = seriesList.item(index);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element serieElement = (Element) node;

				ChartSeries chartSeries = new ChartSeries();
				Element element = TemplateXmlParser.findChildIn(parser, serieElement,
				"title");
				chartSeries.title = TemplateXmlParser.readTextOf(parser, element);

				element = TemplateXmlParser.findChildIn(parser, serieElement, "data");
				String data = TemplateXmlParser.readTextOf(parser, element);

				chartSeries.values = new ArrayList<Double>();
				// Values are pipe-separated and any text from '@' on is dropped, so "1.5@x|2"
				// yields 1.5 and 2.0.
				String[] valueData = data.split("\\|");
				for(String vd : valueData)
				{
					// keep only the part before '@'
					int indexToSharp = vd.indexOf("@");
					// An entry starting with '@' has index 0 and falls to the else branch, where
					// Double.valueOf throws NumberFormatException; an empty data text throws the
					// same way.
					if(indexToSharp > 0)
					{
						chartSeries.values.add(Double.valueOf(vd.substring(0, indexToSharp)));
					}
					else
					{
						chartSeries.values.add(Double.valueOf(vd));
					}
				}
				// Only element nodes become series, kept in the document order returned by
				// getElementsByTagName.
				series.add(chartSeries);
			}
		}
	}

	/*============================================================================================*/
	/*= private												     =*/
	/*============================================================================================*/

	private static void addSeries(LineChartTemplate template, ChartSeries s)
	{
		template.addSeries(s);
	}
}
