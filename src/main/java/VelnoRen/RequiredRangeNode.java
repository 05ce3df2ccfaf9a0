package VelnoRen;

/** A range node of a required filter. */
public class RequiredRangeNode extends RangeNode {
}
