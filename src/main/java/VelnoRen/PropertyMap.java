package VelnoRen;

import java.util.HashMap;

/** Named values kept with a statement. */
public class PropertyMap extends HashMap<String, Object> {
}
