/*
 * A list of strings under its own name; adds nothing to ArrayList.
 */
package VelnoRen;

import java.util.ArrayList;

class NameList extends ArrayList<String> {
}
