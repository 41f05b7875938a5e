package feature.company.fundamentals;

/** Gets the fundamentals sections the server offers, each time they are loaded. */
public interface LoadListener {

    void onSectionsLoaded(ActiveSections sections);
}
