package VelnoRen;

/** A node of a FilterTree. */
public class ResultNode {
}
