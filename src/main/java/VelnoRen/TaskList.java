package VelnoRen;

/** Operations queued to run with a query. */
public class TaskList {
}
