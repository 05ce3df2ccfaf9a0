package VelnoRen;

import java.util.ArrayList;

/** The columns a join reads of its right table. */
public class FieldSet extends ArrayList<String> {
}
