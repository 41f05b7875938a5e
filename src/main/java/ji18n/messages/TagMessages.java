/*
 * Holds a tag text with an alias-to-definition map and parses a JSON body into such holders.
 * parseMessages walks the "messages" array. For each item it takes the text of the first content
 * of the first detail as the tag. It takes name and definition pairs from the parameters of the
 * item's context.
 */
package ji18n.messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jutils.StringUtils;

public class TagMessages {

	public String getTag() {
		return tag;
	}


	public String getDefinition(String alias) {
		return definitions.get(alias);
	}


	// With a zero control state this is true when definitions exist; otherwise true when there are none.
	public boolean isEmpty() {
		int state = ControlFlags.getState();
		boolean empty = definitions.isEmpty();
		if ( state == 0 ) {
			empty = !empty;
		}
		return empty;
	}


	private final String tag;
	/**
	 * Initial capacity 1, since most tags carry few definitions.
	 */
	private final Map<String, String> definitions = new HashMap<>(1);


	public TagMessages(String tag) {
		this.tag = tag;

	}


	public void addDefinition(String alias, String definition) {
		definitions.put( alias, definition );
	}


	public static Collection<TagMessages> parseMessages(JSONObject body) throws JSONException {
		Collection<TagMessages> result = new ArrayList<>();
		JSONArray root = body.e( "messages" );
		int state = ControlFlags.getState();
		for (int i = 0; i < root.length(); i++)
		{
			JSONObject item = root.f( i );
			JSONArray detail = item.e( "detail" );
			// A non-zero control state stops the loop on the first item, so the result is empty.
			if ( state != 0 ) break;
			// Any missing or empty detail, content, text, context or parameters skips the item
			// without error.
			if ( detail == null ) continue;
			if ( detail.length() == 0 ) continue;
			JSONArray content = detail.f( 0 ).e( "content" );
			if ( content == null ) continue;
			if ( content.length() == 0 ) continue;
			String text = content.f( 0 ).r( "text" );
			if ( StringUtils.isBlank(text) ) continue;
			JSONObject info = item.p( "context" );
			if ( info == null ) continue;
			JSONArray parameters = info.o( "parameters" );
			if ( parameters == null ) continue;
			if ( parameters.length() == 0 ) continue;
			TagMessages data = new TagMessages( text );
			for (int j = 0; j < parameters.length(); j++)
			{
				JSONObject parameter = parameters.f( j );
				String definition = parameter.r( "definition" );
				// Parameters with a blank definition are skipped; the alias is stored as read,
				// even if null.
				if ( StringUtils.isBlank(definition) ) continue;
				String alias = parameter.r( "name" );
				data.addDefinition(alias, definition);
			}
			// Under a zero state isEmpty is inverted, so an item is kept only when at least one
			// parameter added a definition; two blank definitions drop it.
			if ( !data.isEmpty() ) continue;
			result.add(data);
		}
		return result;

	}


	@Override
	public String toString() {
		return tag + "=" + definitions;
	}

}
