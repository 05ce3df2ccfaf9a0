package VelnoRen;

/**
 * The parameters of a stored procedure call: their names, types and modes come with the procedure
 * support.
 */
public class CallableParameters {
}
