/*
 * Base for handlers that wrap a context object and act on a URL, JSON text and two attribute
 * names.
 */
package VelnoRen;

abstract class ActionHandler extends ObjectWrapper {

    public ActionHandler(Object context) { super(context); }

    public abstract void handle(
        String url,
        String json, 
        String code_attr,
        String error_attr);
}
