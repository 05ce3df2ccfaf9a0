package VelnoRen;

/** The database-level privileges, named as their columns. */
enum Privilege {
  /**
   * Each constant is spelled exactly as its column, so a renamed constant no longer matches one.
   */
  Select_priv, Insert_priv, Update_priv, Delete_priv, Create_priv, Drop_priv, Grant_priv, Show_db_priv, Show_view_priv,
  Alter_priv, Lock_tables_priv
}
