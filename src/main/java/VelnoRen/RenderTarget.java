/*
 * Declares an empty marker interface with no methods.
 */
package VelnoRen;

public interface RenderTarget {
}
