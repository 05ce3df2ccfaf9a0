package VelnoRen;

/** Another name of QueryValue; every node of the tree extends it. */
public abstract class Expression extends QueryValue {
}
