package VelnoRen;

/** The users granted privileges on one database. */
interface PrivilegeMap {
  Iterable<String> users();

  /**
   * Whether this database grants the privilege to the user.
   */
  boolean isGranted(String user, Privilege privilege);
}
