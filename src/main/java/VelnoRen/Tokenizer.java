/*
 * Splits a string into tokens at any of a set of delimiter characters and exposes them through
 * Enumeration. A position cursor moves through the input. hasMoreTokens skips delimiters and
 * caches the next token start in markedPos, which scanToken reuses instead of skipping again.
 * returnDelims hands each delimiter back as a one-character token, excludeDelims false keeps empty
 * fields, and quoteAware treats quoted runs as part of a token.
 */
package VelnoRen;

import java.util.Enumeration;

/**
 * A customized implementation of the Enumeration interface that splits a string into tokens.
 */
@SuppressWarnings("rawtypes")
class Tokenizer
        implements Enumeration
{

  /**
   * Index of the next unread character.
   */
  private int position;
  /**
   * Token start found by hasMoreTokens, or -1 when none is cached.
   */
  private int markedPos;

  private String input;

  private int length;
  
  private String delimiters;

  private boolean returnDelims;
  
  private boolean peeked;  
  /**
   * When true, single or double quoted runs never end a token.
   */
  private boolean quoteAware; 
  /**
   * When true, runs of delimiters before a token are skipped. When false, exactly one delimiter is
   * consumed after each token, so empty fields come back as empty strings.
   */
  private boolean excludeDelims;
  // Highest delimiter character, checked before the slower indexOf lookup.
  private char maxDelimChar;

  public void setExcludeDelims(boolean excludeDelims) {
	  this.excludeDelims = excludeDelims;
  }
  
  Tokenizer() {
    super();
    this.reset();
  }

  /**
   * Clears the input and restores the defaults: whitespace delimiters, no delimiter tokens,
   * delimiter skipping on and quotes ignored.
   */
  public void reset() {
    this.input = "";
    this.position = 0;
    this.markedPos = -1;
    this.peeked = false;
    
    this.length = 0;

    this.delimiters = " \t\n\r\f";   
    
    returnDelims = false;
    
    // default to ignore delims
    excludeDelims = true;
    
    // default to simple parsing
    quoteAware = false;
  }

  /**
   * Starts a new input. returnDelims goes back to false, but excludeDelims and quoteAware keep
   * their values.
   */
  public void setText(String text, String delim) {
    this.position = 0;
    this.markedPos = -1;
    this.peeked = false;

    this.input = text;

    this.length = input.length();

    this.delimiters = delim;
    
    returnDelims = false;
    
    this.computeMaxDelim();
  }

  public String nextToken() {
    return this.scanToken();
  }

  private void computeMaxDelim() {
  	if (delimiters == null) {
        maxDelimChar = 0;
        return;
    }
    char maxDelim = 0;
    // For the set ' \t\n\r\f' the highest character is the space, so any printable character skips
    // the indexOf search.
    for (int i=0; i < delimiters.length(); ++i) {
      char c = delimiters.charAt(i);
      if (maxDelim < c) {
        maxDelim = c;        
      }
    }
    maxDelimChar = maxDelim;
  }
  
  Tokenizer(String value, String delim, boolean returnDelims) {
    this.position = 0;
    this.markedPos = -1;
    this.peeked = false;

    this.input = value;

    this.length = input.length();

    this.delimiters = delim;
    
    this.returnDelims = returnDelims;

    this.computeMaxDelim();
    
    // default to ignore delims
    excludeDelims = true;
    
    // default to simple parsing
    quoteAware = false;
  }

  Tokenizer(String value, String delim) {
    this(value, delim, false);
  }

  private int skipDelims(int start) {
    if (this.delimiters == null) {
      // A null delimiter set is treated as empty, so nothing is skipped.
      this.delimiters = "";
    }
    int nOffset = start;
    
    if(!excludeDelims) {
    	return nOffset;
    }
    
    // With returnDelims set, the loop never runs, leaving delimiters in place to be returned as
    // tokens.
    while (!this.returnDelims && nOffset < this.length) {
      char ch = this.input.charAt(nOffset);
      if ((ch > this.maxDelimChar) || (this.delimiters.indexOf(ch) < 0)) {
        break;
      }
      ++nOffset;
    }
    return nOffset;
  }

  private int skipQuoted(int start) {
	    char quote = this.input.charAt(start);
	    int nOffset = start;
	    nOffset++;
	    int length = this.length;
	    while (nOffset < length) {
	      char ch = this.input.charAt(nOffset);
	      // A backslash skips the next character, so an escaped quote does not close the run. An
	      // unterminated quote runs to the end of the input.
	      if (ch == '\\') {
	        nOffset++;
	      }
	      else if (ch == quote) {
	        ++nOffset;
	        break;
	      }
	      nOffset++;
	    }
	    return nOffset;
	  }

  private int findTokenEnd(int start) {
	    int nOffset = start;
	    int max = this.length;
	    while (nOffset < max) {
	      char ch = this.input.charAt(nOffset);
	      // A quoted run is swallowed whole, so delimiters inside it stay in the token.
	      if (this.quoteAware && (ch == '"' || ch == '\'')) {
	    	nOffset = skipQuoted(nOffset);
	        if (nOffset >= max) {
	        	break;
	        }
	        continue;
	      }
	      if(ch > this.maxDelimChar || this.delimiters.indexOf(ch) < 0) {
	    	  nOffset++;
	      } else {
	    	  break;
	      }
	    }
	    // When the token would be empty because the input starts at a delimiter, that single
	    // delimiter becomes the token. start is always below length here because scanToken checks
	    // first.
	    if (this.returnDelims && (start == nOffset)) {
	      char delimCh = this.input.charAt(nOffset);
	      if ((delimCh <= this.maxDelimChar) && (this.delimiters.indexOf(delimCh) >= 0)) {
	        ++nOffset;
	      }
	    }
	    return nOffset;
	  }

  public boolean hasMoreTokens() {
    // Caches the skipped position so the following scanToken does not scan again.
    return ((this.markedPos = this.skipDelims(this.position)) < this.length);
  }

  public String scanToken() {
    // The cached start from hasMoreTokens is used unless peeked is set; otherwise delimiters are
    // skipped now.
    this.position = this.markedPos >= 0 && !this.peeked
    ? this.markedPos : this.skipDelims(this.position);
    
    this.peeked = false;
    this.markedPos = -1;
    
    // Past the end an empty string is returned rather than an exception.
    if (this.position >= this.length) {
        return "";
    }
    int start = this.position;
    String token;
    this.position = this.findTokenEnd(this.position);
    // Steps over the delimiter that ended the token and leaves it out. Example: "a,,b" split on
    // "," gives "a", then "" for the empty field (start 2, end 2, position 3), then "b".
    if(!excludeDelims) {
    	++this.position; 
    	token = this.input.substring(start, this.position - 1);
    } else {
    	token = this.input.substring(start, this.position); 
    }
    return token;    
  }

  /* Overrides Enumeration.hasMoreElements() */
  @Override
  public boolean hasMoreElements() {
    return this.hasMoreTokens();
  }

  /* Overrides Enumeration.nextElement() */
  @Override
  public Object nextElement() {
    return this.scanToken();
  }
  
  public void setQuoteAware(boolean quoteAware) {
      this.quoteAware = quoteAware;
  }
}
