package VelnoRen;

/** Another name of QuerySpecification. */
public class SqlSelect extends QuerySpecification {
}
