package feature.selector;
public class NodeSelector {
}
