/*
 * An empty public interface that declares no methods, so implementing it adds no obligations.
 */
package VelnoRen;

public interface RowLayout {
}
