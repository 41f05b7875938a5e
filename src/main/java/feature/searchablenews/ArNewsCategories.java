/*
 * A list of NewsCategory objects for ListOfXmlables handling; it reports NewsCategory as its item
 * class and null as its tag name.
 */
package feature.searchablenews;

import feature.rest.news2.NewsCategory;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ArNewsCategories extends ArrayList<NewsCategory> implements DontObfuscate, ListOfXmlables<NewsCategory>
{

    @Override
    public Class getItemClass()
    {        
        return NewsCategory.class;
    }

    @Override
    public String getTagName()
    {
        return null;
    }
}
