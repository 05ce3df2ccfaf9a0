package VelnoRen;

/** A node of the tree an EventVisitor walks. */
public interface Node {
}
