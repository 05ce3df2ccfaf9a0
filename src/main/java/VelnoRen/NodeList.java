package VelnoRen;

/** Another name of ItemList. */
public class NodeList<T> extends ItemList<T> {
}
