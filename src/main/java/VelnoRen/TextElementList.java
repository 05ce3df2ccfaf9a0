/*
 * A TextNode holding an ordered list of content elements, an optional explicit text that overrides
 * the default text, and a list of renderers. The add helpers build TextElement or ImageElement
 * objects with content and link, apply style 0 when underline is requested, and append them in
 * call order. renderAll passes the same position, font and size arguments to each renderer in
 * turn, independent of the elements list.
 */
package VelnoRen;

import java.util.Vector;

public class TextElementList extends TextNode {
    /**
     * An empty string means unset, in which case getText falls back to the default text.
     */
    private String text = "";
    private Vector elements = new Vector();
    /**
     * Kept separate from elements. It is read by renderAll and cleared by reset.
     */
    private Vector renderers = new Vector();

    public TextElementList() {
        super.setMode(1);
    }

    /**
     * Returns the node to its just-constructed state: mode 1 and both lists empty.
     */
    public void reset() {
        super.setMode(1);
        this.text = "";
        this.elements.clear();
        this.renderers.clear();
    }

    /**
     * Returns the explicit text if one was set, otherwise the default text.
     */
    @Override
    public String getText() {
        return (this.text.length() > 0) ? this.text : this.getDefaultText();
    }

    public void setText(String text) {
        this.text = text;
    }

    public int size() {
        return this.elements.size();
    }

    public ContentElement getElement(int index) {
        // Indexes past the end return null instead of throwing.
        if (index < this.elements.size()) {
            return (ContentElement)this.elements.get(index);
        } else {
            return null;
        }
    }

    public TextElement getTextElement(int index) {
        // The cast throws a ClassCastException when the element at the index is not a TextElement,
        // while null passes through.
        return (TextElement)this.getElement(index);
    }

    public void addElement(ContentElement te) {
        this.elements.add(te);
    }

    public void addGraphicElement(String text, int width, int height, int border) {
        // These overloads fill in underline false and an empty link.
        this.addGraphicElement(text, width, height, border, false);
    }

    public void addGraphicElement(String text, int width, int height, int border,
                                  boolean underline) {
        this.addGraphicElement(text, width, height, border, underline, "");
    }

	public void addGraphicElement(String text, int width, int height, int border,
                                  boolean underline, String link) {
        ImageElement imageElement = new ImageElement();
        imageElement.setContent(text);
        imageElement.setWidth(width);
        imageElement.setHeight(height);
        imageElement.setBorder(border);
        imageElement.setLink(link);
        // Underline is expressed as style 0. Without it the element's style is left untouched.
        if (underline) {
            imageElement.setStyle(0);
        }
        this.addElement(imageElement);
    }

    public void addTextElement(String text, boolean underline) {
        this.addTextElement(text, underline, "");
    }

    public void addTextElement(String text, boolean underline, String link) {
        TextElement textElement = new TextElement();
        textElement.setContent(text);
        textElement.setLink(link);
        if (underline) {
            textElement.setStyle(0);
        }
        this.addElement(textElement);
    }

    /**
     * Sums the lengths of all elements.
     */
    public int totalLength() {
        // An empty list totals 0.
        int total = 0;
        for (int index = 0; index < this.elements.size(); ++index) {
            total += ((ContentElement)this.elements.get(index)).length();
        }
        return total;
    }

    public void renderAll(RenderTarget target, int x, String fontName,
                          int y, int width, int height, RowLayout rows) {
        // Renderers run in the order they were inserted.
        for (int index = 0; index < this.renderers.size(); ++index) {
            ((ElementRenderer)this.renderers.get(index)).render(target, x, fontName, y, width, height, rows);
        }
    }
        
}
