/*
 * A class with no members and no state.
 */
package VelnoRen;

class DriverInfo {
}
