/*
 * Declares no members of its own beyond those of BaseContract.
 */
package VelnoRen;

interface ExtendedContract extends BaseContract {
}
