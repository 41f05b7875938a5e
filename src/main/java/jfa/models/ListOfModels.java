/*
 * Keeps models in a Vector, names Model as the element class for list handling, and asks models to
 * reload their positions.
 */
package jfa.models;

import java.util.Iterator;
import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ListOfModels extends Vector<Model> implements ListOfXmlables<Model>, DontObfuscate {
  @Override
public Class<Model> getElementClass() {
    return Model.class;
  }

  @Override
public String getElementName() {
    return null;
  }
  public void refreshModels() {
	  String[] args =  Model.getStateArgs();
  	// The Vector's fail-fast iterator throws ConcurrentModificationException if the list changes
  	// structurally during this loop.
  	for (Iterator<Model> it = iterator(); it.hasNext(); ) {
  			Model m = it.next();
  			m.reloadPositions();
  			if (args != null) break;  	

  	}    
  }
}
