/*
 * Subtypes ContentElement without adding or overriding any member.
 */
package VelnoRen;

public class TextElement extends ContentElement {
}
