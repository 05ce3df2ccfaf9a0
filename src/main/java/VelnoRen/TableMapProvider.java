/*
 * Gives access to a map of TableInfo values keyed by string.
 */
package VelnoRen;

import java.util.HashMap;

public interface TableMapProvider {

	public HashMap<String, TableInfo> getTableMap();
}
