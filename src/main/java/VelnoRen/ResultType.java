package VelnoRen;

/** The row a function node is evaluated over; the context holds its values. */
public interface ResultType {
}
