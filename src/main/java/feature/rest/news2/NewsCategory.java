/*
 * Holds one news category as the JSON mapper reads or writes it: key, display name, optional
 * conid, attribute-group names and nested sibling categories of the same type, so one category can
 * carry a list of peer categories. The no-argument constructor lets the mapper create an instance
 * and fill its fields. The four-argument constructor leaves siblings null, and setConid is the
 * only way to change a field after construction.
 */
package feature.rest.news2;

import feature.json.JsonField;
import feature.searchablenews.ArNewsCategories;

import java.util.List;

import jutils.ArString;

import mivalia.DontObfuscate;

public class NewsCategory implements DontObfuscate
{
    @JsonField(key = "category_key")
    private String m_key;

    @JsonField(key = "category_name")
    private String m_name;

    @JsonField(key = "conid")
    private Integer m_conid;

    @JsonField(key = "attribute_groups", type = String.class, collectionType = ArString.class)
    private List<String> m_attributeGroups;

    @JsonField(key = "siblings", type = NewsCategory.class, collectionType = ArNewsCategories.class)
    private List<NewsCategory> m_siblings;

    public String getKey()
    {
        return m_key;
    }

    public String getName()
    {
        return m_name;
    }

    public Integer getConid()
    {
        return m_conid;
    }

    public List<NewsCategory> getSiblings()
    {
        return m_siblings;
    }

    public List<String> getAttributeGroups()
    {
        return m_attributeGroups;
    }

    public void setConid(Integer conid)
    {
        m_conid = conid;
    }

    public NewsCategory()
    {
        // for json
    }

    public NewsCategory(String name, String key, Integer conid, List<String> attrGroups)
    {
        m_name = name;
        m_key = key;
        m_conid = conid;
        m_attributeGroups = attrGroups;
    }

    @Override
    public String toString()
    {
        // Siblings are left out of the text, so printing a category never walks its nested list.
        return String.format("Category: %s: %s, conid:%s, attributeGroups:%s ", m_key, m_name, m_conid, m_attributeGroups);
    }
}
