package VelnoRen;

/** The arguments of a function or procedure call. */
public class ParameterList extends NodeList<QueryValue> {
}
