package VelnoRen;

import java.util.ArrayList;

/** Values a range skips. */
public class SkipList extends ArrayList<Object> {
}
