package VelnoRen;

/** Another name of QueryNode, as the function nodes name their parent node. */
public interface Dialect {
}
