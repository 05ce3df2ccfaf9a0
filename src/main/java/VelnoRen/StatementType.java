package VelnoRen;

/**
 * Tells which Statement fields are set: query for SELECT, procedure name and arguments for EXEC.
 */
public enum StatementType {
  SELECT,
  // EXEC, EXECUTE and CALL of a stored procedure
  EXEC
}
