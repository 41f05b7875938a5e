/*
 * Reads a three-level XML element tree into a nested map: each child's name attribute becomes a
 * key whose value maps its children's names to lists of their own children's names. The tag of the
 * first element met at each depth becomes that level's name. Text and other non-element nodes are
 * skipped.
 */
package scanner.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jutils.StringUtils;

import mivalia.IAdvanceXmlable;
import mivalia.XmlGenerator;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TripleValues implements Cloneable,IAdvanceXmlable
{
	private static final String NAME_ATTRIBUTE = "name";
	
	private String m_levelOne;
	private String m_levelTwo;
	private String m_levelThree;

	/**
	 * Keyed level-one name, then level-two name, then a list of level-three names; HashMap keys
	 * carry no order, so the combo controller sorts them for display.
	 */
	private Map<String, Map<String, List<String>>> m_comboMap = new HashMap<String, Map<String, List<String>>>();

	public String getLevelOne()
	{
		return m_levelOne;
	}


	public String getLevelTwo()
	{
		return m_levelTwo;
	}


	public String getLevelThree()
	{
		return m_levelThree;
	}

	public Map<String, Map<String, List<String>>> getComboMap()
	{
		return m_comboMap;
	}

	@Override
	public void appendXml(
		int tabLevel,
		StringBuffer sb,
		String tabString,
		boolean elideDefaults,
		XmlGenerator xmlGenerator,
		Object ancestorObj)
	{
	}

	@Override
	public void readElement(Element e)
	{
		NodeList children = e.getChildNodes();
		
		for(int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if(child instanceof Element)
			{
				Element element = (Element)child;
				// Only the first element at this depth sets the level name, so <sector
				// name="Tech"> gives "sector" even if later siblings use other tags.
				if(StringUtils.isEmpty(m_levelOne))
				{
					m_levelOne = element.getNodeName();
				}
				
				String levelOne = readName(element);
				// A repeated name at one level replaces the earlier entry together with everything
				// read under it.
				m_comboMap.put(levelOne, new HashMap<String, List<String>>());

				NodeList success = element.getChildNodes();
				if(success != null)
				{
					for(int j = 0; j < success.getLength(); j++)
					{
						Node custom = success.item(j);
						if(custom instanceof Element)
						{
							element = (Element)custom;
							if(StringUtils.isEmpty(m_levelTwo))
							{
								m_levelTwo = element.getNodeName();
							}
							
							final String rule = readName(element);
							m_comboMap.get(levelOne).put(rule, new ArrayList<String>());
							
							NodeList reasons = element.getChildNodes();
							if(reasons != null)
							{
								for(int k = 0; k < reasons.getLength(); k++)
								{
									Node failure = reasons.item(k);
									if(failure instanceof Element)
									{
										element = (Element)failure;
										
										if(StringUtils.isEmpty(m_levelThree))
										{
											m_levelThree = element.getNodeName();
										}
										
										String item = readName(element);
										m_comboMap.get(levelOne).get(rule).add(item);
									}
								}
							}
						}
					}
				}
			}
		}		
	}
	
	private static String readName(Node node)
	{
		NamedNodeMap attributes = node.getAttributes();
		// getNamedItem returns null for an element without a name attribute, so such an element
		// throws NullPointerException here.
		return attributes.getNamedItem(NAME_ATTRIBUTE).getNodeValue();
	}
}
