/*
 * An empty package-private interface that declares no members at all.
 */
package VelnoRen;

interface BaseContract {
}
