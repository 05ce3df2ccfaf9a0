/*
 * Parses a streamed XML document one character at a time and keeps the raw text alongside. Through
 * the listener it reports the raw text of the root stream open tag, of each direct child of the
 * root when that child closes, and of the root close tag. A depth counter tracks open elements. A
 * root element with an unexpected name or namespace records an error instead of stopping the
 * callbacks. Without a listener nothing is buffered and no callbacks happen.
 */
package VelnoRen;

class XmlStreamHandler extends XmlParser {
   
   private StreamListener responseHandler = null;
   
   /**
    * Counts open elements: 0 means outside the root, 1 means directly inside it.
    */
   private int depth = 0;
   /**
    * Created only when a listener is given; every use of it is guarded by a null check or a
    * listener check.
    */
   private StringBuffer textBuffer = null;
   
   public XmlStreamHandler(StreamListener listener, Object userData) {
      super(null, userData);
      
      setRequireXmlDeclaration(false);

      responseHandler = listener;
      if (responseHandler != null) {
         textBuffer = new StringBuffer();
      }
   }

   @Override
   public void parse(String text) throws EngineException {
      if (text == null || text.length() == 0) {
         return;
      }
      
      // Input is fed one character at a time so the raw text can be buffered alongside.
      for (int i = 0; i < text.length(); i++) {
         char ch = text.charAt(i);
         if (textBuffer != null) {
            textBuffer.append(ch);
         }
         
         super.parse(Strings.substring(text, i, i + 1));
         processPending();
      }
   }
   
   @Override
   public void reset() {
      // Depth and buffer are cleared before the base reset, so a reused handler starts at the root
      // again.
      depth = 0;
      if (textBuffer != null) {
         textBuffer.setLength(0);
      }
      super.reset();
   }
   
   /**
    * Returns all text buffered since the previous callback and clears the buffer, so each callback
    * receives only its own span.
    */
   private String takeBufferedText() {
      String text = textBuffer.toString();
      textBuffer.setLength(0);
      return text;
   }

   @Override
   public void startElement(String nsUri, String localName, String qName, boolean empty) {
      if (responseHandler != null) {
         if (depth == 0) {
            if (!localName.equalsIgnoreCase("stream") || !nsUri.equalsIgnoreCase("http://etherx.jabber.org/streams")) {
               String message = "XML data is invalid: expected \"stream\" open tag but found \"" + localName + "\".";
               setError(new EngineException(603, message));
            }
            // onStreamOpen is still called after an unexpected root element; the error is only
            // recorded.
            responseHandler.onStreamOpen(takeBufferedText());
         }
         depth++;
      }
   }
   
   @Override
   public void endElement(String nsUri, String localName, String qName, boolean empty) {
      if (responseHandler != null) {
         depth--;
         if (depth == 0) {
            if (!localName.equalsIgnoreCase("stream") || !nsUri.equalsIgnoreCase("http://etherx.jabber.org/streams")) {
               String message = "XML data is invalid: expected \"stream\" close tag but found \"" + localName + "\".";
               setError(new EngineException(603, message));
               // In lenient mode, a close tag whose local name is stream:stream clears the
               // recorded error again.
               if (lenient && localName.equalsIgnoreCase("stream:stream")) {
                  setError(null);
               }
            }
            responseHandler.onStreamClose(takeBufferedText());
         }
         else if (depth == 1) {
            responseHandler.onElement(takeBufferedText());
         }
      }
   }
}
