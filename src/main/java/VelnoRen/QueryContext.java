package VelnoRen;

/** A SELECT being run for a session. */
public class QueryContext {
}
