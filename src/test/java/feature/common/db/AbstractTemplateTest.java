/*
 * Checks AbstractTemplate's identity, active flag and copy, using a subclass whose column, label
 * and state methods do nothing. Only the base class's id, name, description and filter handling
 * are exercised. Templates with the same saved id are equal, with equal hash codes; templates
 * without an id never equal each other. A template is active when its id is set and is not NO_ID.
 */
package feature.common.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jutils.ArString;

import scanner.Column;
import scanner.Columns;

/** Saved templates: told apart by id, active once saved, and copied with their id, texts and filter. */
class AbstractTemplateTest {

    /**
     * Only the constructor and copy do work; every other override returns a fixed value, so
     * assertions depend on the base class alone.
     */
    static class Template extends AbstractTemplate {
        Template(Integer id) { setId(id); }
        public void setVisibleColumns(Columns c) { }
        public void setSortColumn(Column c) { }
        public void setGroupColumns(Columns c) { }
        public void setActive(boolean b) { }
        public boolean isReady() { return true; }
        public Columns getColumns() { return null; }
        public Column getKeyColumn() { return null; }
        public Columns getFilterColumns() { return null; }
        public Columns getSortColumns() { return null; }
        public boolean isReadOnly() { return false; }
        public ArString getLabels() { return null; }
        public ArString getHeaders() { return null; }
        /**
         * Starts from a null id and relies on copyTo to carry the id across; the copy test expects
         * the copy to equal the original, and copyFilterTo to carry the filter.
         */
        public AbstractTemplate copy() { Template t = new Template(null); copyTo(t); copyFilterTo(t); return t; }
    }

    @Test
    void templatesAreToldApartByTheirSavedId() {
        assertEquals(new Template(7), new Template(7));
        assertEquals(new Template(7).hashCode(), new Template(7).hashCode());
        assertNotEquals(new Template(7), new Template(8));
        // Unsaved templates are each distinct, even from another unsaved one.
        assertNotEquals(new Template(null), new Template(null));
        assertTrue(new Template(4).isActive());
        // NO_ID counts as not active, like a null id.
        assertFalse(new Template(AbstractTemplate.NO_ID).isActive());
        assertFalse(new Template(null).isActive());
    }

    @Test
    void copyKeepsIdTextsAndFilter() {
        Template a = new Template(3);
        a.setName("Most active");
        a.setDescription("by volume");
        // The copy has no filter until the original has one; getOrCreateFilter makes one, which
        // the later copy then carries.
        assertNull(a.copy().getFilter());
        a.getOrCreateFilter();

        AbstractTemplate copy = a.copy();
        assertEquals(a, copy);
        assertEquals("Most active", copy.getName());
        assertEquals("by volume", copy.getDescription());
        assertNotNull(copy.getFilter());
    }
}
