package VelnoRen;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a numbered series of files as one stream when the name has a run of question marks,
 * otherwise a single file.
 */
class FileSequenceInputStream extends InputStream {

	private InputStream stream;
	private String fileNamePattern = "";
	private boolean hasWildcard = false;
	private int fileIndex = 0;

	public FileSequenceInputStream(String namePattern) throws FileStreamException {
		super();
		this.fileNamePattern = namePattern;
		this.openFile(namePattern);
	}
	
	//Opens the file with the given pattern
	private void openFile(String namePattern) throws FileStreamException {
		try {
			if (this.stream != null)
				this.stream.close();
		} catch (IOException ex) {
			throw new FileStreamException(304, "Error closing file \"" + namePattern + "\".");
		}
		
		//allow for file sequences
		if( namePattern.indexOf("?") >= 0 ){			
			this.hasWildcard = true;
			int seqStartIndex = namePattern.indexOf("?");
			int seqLength = 0;
			// Only the first run of consecutive question marks is replaced.
			for(int i=seqStartIndex;( i<namePattern.length() && namePattern.charAt(i) == '?' ); i++) 
				seqLength++;
			String fileIndexStr = getFileIndex() + "";
			// Left-pads the index to the run length, e.g. "data??.csv" at index 3 opens
			// "data03.csv"; indexes wider than the run are not truncated.
			while(seqLength > fileIndexStr.length()) 
				fileIndexStr = "0" + fileIndexStr; 
			namePattern = namePattern.substring(0, seqStartIndex) + fileIndexStr + namePattern.substring(seqStartIndex + seqLength);
			this.fileIndex++;
		}
		File file = new File(namePattern);
		boolean fileExists = file.exists();
		//check to see if this is the first file (a sequence has already counted it)
	  if( this.fileIndex<=1 && !fileExists )
	  	throw new FileStreamException(4, "File \"" + namePattern + "\" does not exist.");
			
		//open it up
		try {
	    this.stream = new BufferedInputStream(new FileInputStream(namePattern));
		} catch(IOException ex) {
			if( this.fileIndex>1 ) {
				//if this isn't the first file and the file doesn't exist then we just stop here
	  		this.stream = null;  //stream is empty
	  	  this.hasWildcard = false; //no more files
	  	  // After the last file fails to open, the index equals the number of files that were
	  	  // read.
	  	  this.fileIndex--; //bring it down to be equal to total number of files
	  	} else {
				throw new FileStreamException(4, "Cannot open file \"" + namePattern + "\" for reading.");
	  	}
		}
	}

	//Reads next item in stream
	public int read() throws IOException {
		//if we can no longer read from the current stream and there are more files to read from, open the next one
		if(this.hasWildcard && this.available() == 0)
			this.openFile(this.fileNamePattern);
		
		//return -1 if the stream is empty, otherwise read from it 
		return this.stream == null ? -1 : this.stream.read();
    }

	//Reads an amount into the given byte array
	public int read(byte[] dest) throws IOException {
		return this.read(dest, 0, dest.length);
	}
    
	//Read the given amount from the stream starting at the given offset and place in the given byte array
	public int read(byte[] destArray, int offset, int dataLength) throws IOException {
		if (destArray == null) {
		    throw new NullPointerException();
	    }
        else if (offset < 0 || offset > destArray.length || dataLength < 0 ||
                ((offset + dataLength) > destArray.length) || ((offset + dataLength) < 0)) {
                throw new IndexOutOfBoundsException();
        }

        if (dataLength == 0) {
            return 0;
        }

        // The first byte is read outside the loop so that end of input returns -1 rather than 0.
        int c = this.read();
        if (c == -1) {
            return -1;
        }

        destArray[offset] = (byte)c;

        int i = 1;
        try {
                for (; i < dataLength ; i++) {
                    c = this.read();		
                    if (c == -1) {
                        break;
                    }
                    if (destArray != null) {
                        destArray[offset + i] = (byte)c;
                    }
                }
        } catch (IOException ee) {
        }
        return i;
    }
	
	//Skip the stream the give number of bytes
	public long skip(long skipLength) throws IOException {
		return this.stream == null ? 0 : this.stream.skip(skipLength);
	}
    
	//Returns the number of bytes left in the stream
	public int available() throws IOException {
		// The next file is also opened from here, so calling available can advance the sequence.
		if (this.hasWildcard && this.stream.available() == 0)
			this.openFile(this.fileNamePattern);
		return this.stream == null ? 0 : this.stream.available();
	}

	//Close the stream
	public void close() throws IOException {
		if (this.stream != null)
			this.stream.close();
	}

	//Flag the stream so it can be reset to this position
	public void mark(int readLimit) {
		this.stream.mark(readLimit);
	}

	//Reset the stream to the latest mark; throws exception if no mark has been set
	public void reset() throws IOException {
		this.stream.reset();
	}

	//Returns true if the underlying stream supports mark and reset
	public boolean markSupported() {
		return this.stream.markSupported();
	}
    
	//Returns the index of the current file (might be greater than the number of available files)
	public int getFileIndex() {
		return this.fileIndex;
	}

}
