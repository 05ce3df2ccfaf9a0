package VelnoRen;

import java.util.ArrayList;

/** A list of parse-tree nodes. */
public class ItemList<T> extends ArrayList<T> {
}
