package feature.company.fundamentals.data.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The identifiers of the company in a financials document, in document order.
 */
public class CompanyIds {
    private final List<CompanyId> ids = new ArrayList<>();

    public void addId(CompanyId id) {
        ids.add(id);
    }

    public List<CompanyId> getIds() {
        return Collections.unmodifiableList(ids);
    }

    /** The value of the first identifier of the type; null when there is none. */
    public String getValue(String type) {
        for (CompanyId id : ids) {
            if (type.equals(id.getType())) {
                return id.getValue();
            }
        }
        return null;
    }

    /** The company's name, when the document names it. */
    public String getCompanyName() {
        return getValue("CompanyName");
    }
}
