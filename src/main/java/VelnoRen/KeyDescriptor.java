package VelnoRen;

/** A key of a join: a column that ties a table's rows to another's. */
public interface KeyDescriptor {
}
