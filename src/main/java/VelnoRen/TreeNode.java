package VelnoRen;

/** Another name of ResultNode: a node a handler creates. */
public class TreeNode extends ResultNode {
}
