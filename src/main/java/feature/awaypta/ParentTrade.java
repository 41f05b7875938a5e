package feature.awaypta;

/**
 * The parent trade a child allocation is entered against: B() is its description.
 */
interface ParentTrade {

    String B();
}
