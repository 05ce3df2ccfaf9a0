package VelnoRen;

/** Runs an operation with no rows: nothing is requested. */
public class EmptyResultHandler implements ReportTask {
}
