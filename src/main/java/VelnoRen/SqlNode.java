package VelnoRen;

/** Any node of the parse tree: a value expression or a query. */
public interface SqlNode {
}
