/*
 * Gives SharedConstants' members a second name, adding nothing.
 */
package VelnoRen;

public class Constants extends SharedConstants {
}
