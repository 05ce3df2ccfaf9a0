package VelnoRen;

/** Another name of a value expression node (QueryValue implements it). */
public interface QueryNode extends SqlNode, Dialect {
}
