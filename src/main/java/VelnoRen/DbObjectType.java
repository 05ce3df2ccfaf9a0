/*
 * Distinguishes tables, functions and procedures as kinds of database object.
 */
package VelnoRen;

enum DbObjectType {
    TABLE,
    FUNCTION,
    PROCEDURE
}
