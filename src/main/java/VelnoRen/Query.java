package VelnoRen;

/** Another name of QueryExpression. */
public abstract class Query extends SqlQuery {
}
