package VelnoRen;

/** The databases privileges are granted on, and the grants on each. */
interface PrivilegeStore {
  String[] databaseNames();

  /**
   * The grants on one database, named as databaseNames gives it.
   */
  PrivilegeMap privileges(String database);
}
