/*
 * Builds three cascading combo boxes over a TripleValues tree. The constructor fills the first box
 * with sorted level-one keys under default entries and attaches listeners. updateFromValues then
 * rebuilds the second box from the keys nested under the first selection and leaves the third
 * disabled on the shared TripleComboField value list. applySelection replays a stored
 * "|"-separated selection, and static bridge methods expose private state to listener classes in
 * the package.
 */
package scanner.filter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import veldaren.KeyHandler;
import veldaren.TypedComboBox;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.common.ui.ListComboModel;

public class TripleComboController
{
	private final TypedComboBox<String> firstCombo;
	private final TypedComboBox<String> secondCombo;
	private final TypedComboBox<String> thirdCombo;

	/**
	 * Default entry labels: each primary goes to index 0 of its level's list, and each secondary
	 * goes to index 1 only while the toggle is active.
	 */
	private final String primaryOneTag;
	private final String secondaryOneTag;
	private final String primaryTwoTag;
	private final String secondaryTwoTag;
	private final String primaryThreeTag;
	private final String secondaryThreeTag;
	private final boolean levelTwoPresent;
	private final boolean levelThreePresent;
	private final Toggle toggle;
	
	public KeyHandler<String> getFirstCombo()
	{
		return firstCombo;
	}

	public KeyHandler<String> getSecondCombo()
	{
		return secondCombo;
	}

	public KeyHandler<String> getThirdCombo()
	{
		return thirdCombo;
	}


	public boolean isLevelTwoPresent()
	{
		return levelTwoPresent;
	}


	public boolean isLevelThreePresent()
	{
		return levelThreePresent;
	}


	public TripleComboController(TripleValues values, Toggle toggle, String[] tags)
	{
		this.toggle = toggle;
		levelTwoPresent = StringUtils.isNotEmpty(values.getLevelTwo());
		levelThreePresent = StringUtils.isNotEmpty(values.getLevelThree());

		// Caller tags override by position: with tags {"x"}, level one uses "x", while levels two
		// and three use the lower-cased Tags.ANY text, a space and the lower-cased level name; a
		// null level name counts as empty.
		primaryOneTag = (tags == null || tags.length <= 0) ? Tags.ANY.getText().toLowerCase() + " " + values.getLevelOne().toLowerCase() : tags[0];
		secondaryOneTag = Tags.SAME.getText().toLowerCase() + " " + values.getLevelOne().toLowerCase();
		primaryTwoTag = (tags == null || tags.length <= 1) ? Tags.ANY.getText().toLowerCase() + " " + StringUtils.nullToEmpty(values.getLevelTwo()).toLowerCase() : tags[1];
		secondaryTwoTag = Tags.SAME.getText().toLowerCase() + " " + StringUtils.nullToEmpty(values.getLevelTwo()).toLowerCase();
		primaryThreeTag = (tags == null || tags.length <= 2) ? Tags.ANY.getText().toLowerCase() + " " + StringUtils.nullToEmpty(values.getLevelThree()).toLowerCase() : tags[2];
		secondaryThreeTag = Tags.SAME.getText().toLowerCase() + " " + StringUtils.nullToEmpty(values.getLevelThree()).toLowerCase();

		// Copying the keys lets sorting and inserting defaults leave the map untouched.
		List<String> listOne = new ArrayList<String>(values.getComboMap().keySet());
		sortItems(listOne);
		insertDefaults(listOne, primaryOneTag, secondaryOneTag);

		firstCombo = new TypedComboBox<String>(new ListComboModel(listOne));
		secondCombo = new TypedComboBox<String>(new ListComboModel(new ArrayList<String>()));
		thirdCombo = new TypedComboBox<String>(new ListComboModel(new ArrayList<String>()));
		
		// Runs before any listener is attached, so the reset reaches no listener.
		clearCombos();
		
		firstCombo.addActionListener(new FirstComboListener(this,values));
		secondCombo.addActionListener(new ComboSelectionListener(this,values));
		updateFromValues(values);
	}

	/**
	 * Index -1 (nothing selected) or 0 (primary default) disables both lower boxes. Index 1 with
	 * the toggle active is the secondary default and yields an empty, disabled second box. Any
	 * other selection lists the keys nested under that item.
	 */
	private void updateFromValues(TripleValues values)
	{
		clearCombos();

		boolean isOne = firstCombo.getSelectedIndex() == 0;

		List<String> secondList;

		// The shared static list is emptied here and becomes the third box model on every path,
		// and also the second box model when the second list is empty.
		TripleComboField.getValueList().clear();
		
		if(firstCombo.getSelectedIndex() == -1 || isOne)
		{
			secondCombo.setEnabled(false);
			secondCombo.setModel(new ListComboModel(new ArrayList<String>()));
			thirdCombo.setEnabled(false);
			thirdCombo.setModel(new ListComboModel(TripleComboField.getValueList()));
			return;
		}
		else if (firstCombo.getSelectedIndex() == 1 && toggle.isActive())
		{
			secondList = new ArrayList<String>();
		}
		else
		{
			secondList = new ArrayList<String>(values.getComboMap().get(firstCombo.getSelectedItem()).keySet());
		}

		if (secondList.isEmpty())
		{
			secondCombo.setModel(new ListComboModel(TripleComboField.getValueList()));
			secondCombo.setEnabled(false);

			thirdCombo.setEnabled(false);
			thirdCombo.setModel(new ListComboModel(TripleComboField.getValueList()));
			return;
		}

		sortItems(secondList);

		// Level-two labels head the list: sorted keys ["a", "B"] become [primaryTwoTag, "a", "B"],
		// or [primaryTwoTag, secondaryTwoTag, "a", "B"] with the toggle active.
		insertDefaults(secondList, primaryTwoTag, secondaryTwoTag);

		secondCombo.setModel(new ListComboModel(secondList));
		secondCombo.setEnabled(true);
		thirdCombo.setEnabled(false);
		thirdCombo.setModel(new ListComboModel(TripleComboField.getValueList()));
	}

	protected void clearCombos()
	{
		ComponentUtils.reset(new Component[] {firstCombo, secondCombo, thirdCombo});
	}

	/**
	 * Takes up to three "|"-separated tokens, one per box in order; the literal "SAME" selects
	 * index 1, and any other token is selected as an item. For example, "Tech|SAME" selects "Tech"
	 * in the first box, then index 1 of the second. An empty string has no tokens and changes
	 * nothing.
	 */
	public void applySelection(String cacheValue)
	{
		StringTokenizer st = new StringTokenizer(cacheValue, "|");
		if(!st.hasMoreTokens())
		{
			return;
		}
		String value = st.nextToken();
		if(value.equals("SAME"))
		{
			getFirstCombo().setSelectedIndex(1);
		}
		else
		{
			getFirstCombo().setSelectedItem(value);
		}
		
		// Checked after the first box is set, so the remaining tokens are dropped while the second
		// box is disabled.
		if(!st.hasMoreTokens() || !getSecondCombo().isEnabled())
		{
			return;
		}

		value = st.nextToken();
		if (value.equals("SAME"))
		{
			getSecondCombo().setSelectedIndex(1);
		}
		else
		{
			getSecondCombo().setSelectedItem(value);
		}
		
		if(!st.hasMoreTokens())
		{
			return;
		}

		value = st.nextToken();
		if (value.equals("SAME"))
		{
			getThirdCombo().setSelectedIndex(1);
		}
		else
		{
			getThirdCombo().setSelectedItem(value);
		}
	}

	private void insertDefaults(final List<String> secondList, String strOne, String strTwo)
	{
		secondList.add(0, strOne);
		if (toggle.isActive())
		{
			secondList.add(1, strTwo);
		}
	}

	private void sortItems(final List<String> secondList)
	{
		// Case-insensitive order puts "apple" before "Banana", whereas natural String order would
		// put "Banana" first because 'B' sorts before 'a'.
		Collections.sort(secondList, String.CASE_INSENSITIVE_ORDER);
	}

	// Accessors for the listener classes.

	static void updateFromValuesOf(TripleComboController controller, TripleValues values)
	{
		controller.updateFromValues(values);
	}

	static TypedComboBox secondComboOf(TripleComboController controller)
	{
		return controller.secondCombo;
	}

	static TypedComboBox thirdComboOf(TripleComboController controller)
	{
		return controller.thirdCombo;
	}

	static Toggle toggleOf(TripleComboController controller)
	{
		return controller.toggle;
	}

	static TypedComboBox firstComboOf(TripleComboController controller)
	{
		return controller.firstCombo;
	}

	static void sortItemsOf(TripleComboController controller, List list)
	{
		controller.sortItems(list);
	}

	static String primaryThreeTagOf(TripleComboController controller)
	{
		return controller.primaryThreeTag;
	}

	static String secondaryThreeTagOf(TripleComboController controller)
	{
		return controller.secondaryThreeTag;
	}

	static void insertDefaultsOf(TripleComboController controller, List list, String strOne, String strTwo)
	{
		controller.insertDefaults(list, strOne, strTwo);
	}
}
