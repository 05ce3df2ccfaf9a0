package VelnoRen;

/** Another name of ResultType. */
public interface ExecContext extends ResultType {
}
