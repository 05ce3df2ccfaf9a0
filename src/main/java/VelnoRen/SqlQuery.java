package VelnoRen;

/** Another name of QueryExpression. */
public abstract class SqlQuery extends QueryExpression {
}
