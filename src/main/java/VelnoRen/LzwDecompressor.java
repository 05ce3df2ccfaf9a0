/*
 * Decodes an LZW stream. It checks a two-byte magic value and a header byte that gives block mode
 * and the largest code width, at most 16. Codes are read from 9 bits up, with the width growing as
 * the dictionary fills. Each decoded sequence is written to out and reported to an optional
 * progress listener. Sequences are built from the previous output, so nothing is kept between
 * calls except the unused static tables.
 */
package VelnoRen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class LzwDecompressor {

  private static int[] prefixTable = new int[69019]; private static int[] suffixTable = new int[69019]; 
    
  public static void decompress(InputStream in, OutputStream out, ProgressListener outListener, long totalInSize)                 throws IOException { 
    
    // After the three header bytes totalIn equals 3, and each buffer fill adds its byte count.
    long totalIn = 1L; 
    
                // look for magic number              
                int firstMagicByte = in.read();
                if (firstMagicByte < 0) { 
                    throw new StatusException(102, 
                        "Unable to read magic number");
                }
                totalIn++;
                // The two bytes are read high byte first and must combine to 8093.
                int magicHigh = (firstMagicByte & 255) << 8;
                int secondMagicByte = in.read();
                if (secondMagicByte < 0) { 
                    throw new StatusException(102, 
                        "Unable to read magic number");
                }
                if (magicHigh + (secondMagicByte & 255) != 8093) {
                	throw new StatusException(102, 
                        "Invalid input magic number.");
                }
    
                int numBits; 
                totalIn++; 
                int headerByte = in.read(); 
                
                if (headerByte < 0) { 
                    throw new StatusException(102, "Unable to read header");
                }
                
                // Bit 7 selects block mode and bits 0 to 4 give the largest code width; bits 5 and
                // 6 must be clear.
                boolean blockMode = (headerByte & 128) > 0; 
                numBits = headerByte & 31;
                
                if (numBits > 16) { 
                    throw new StatusException(102, "Data compressed with "  + numBits + " but can only handle 16.");
                }
    
                if ((headerByte & 32) > 0) { 
                    throw new StatusException(102, "Header extension bit set");
                }
    
                if ((headerByte & 64) > 0) { 
                    throw new StatusException(102, "Header bit 6 set");
                }
    
                int numBitsToReadNextCode = 9;              
                // The largest code that fits the current width: 511, then 1023, 2047 and so on as
                // the width grows.
                int maxCodeInBlock = 511;
                boolean canReadData = true;
                
                byte[] previousSequence = null; 
    
                int blockBytesRead = 0;
                
                // Sized for every code of the largest width, such as 65536 entries for 16 bits.
                // Codes below 256 are never stored and decode as single bytes.
                byte[][] dictionary = new byte[1 << numBits][];
                
                // In block mode code 256 is the clear code, so new entries start at 257.
                int highestCodeInDict = (blockMode ? 257 : 256);               
                BitBuffer bitRange = new BitBuffer(); 
    
                // Runs while input may still come or a full code is still buffered.
                while (canReadData || bitRange.bitsAvailable() >= numBitsToReadNextCode) { 
    
                    // the dictionary outgrew the current code width
                    if (highestCodeInDict > maxCodeInBlock && numBitsToReadNextCode < numBits) { 
                        // With highestCodeInDict at 512 and width 9, the width becomes 10 and
                        // maxCodeInBlock becomes 1023. Once the width reaches numBits it stops
                        // growing.
                        bitRange.alignTo(numBitsToReadNextCode); bitRange.compact();                
                        numBitsToReadNextCode++; maxCodeInBlock = (1 + maxCodeInBlock) * 2 -1;
                    }
    
                    // Bytes are pulled only when the buffer lacks a full code; a fill that returns
                    // 0 or less marks the input as ended.
                    if (canReadData && bitRange.needsBytes(numBitsToReadNextCode)) {
                    	blockBytesRead = bitRange.fill(in); 
                    	totalIn += blockBytesRead > 0 ? blockBytesRead : 0;                    
                        canReadData = blockBytesRead > 0 ? true : false;               
                    }
                    
                    // Once input has ended, a partial code left in the buffer is dropped.
                    if (!(canReadData || bitRange.bitsAvailable() >= numBitsToReadNextCode)) { 
                        break;
                    }
 
                    int nextCode = bitRange.readBits(numBitsToReadNextCode);
                    
                    // clear code: start over with an empty dictionary
                    if (blockMode && nextCode == 256) { 
                        // After a clear, the width returns to 9 bits and the next code starts with
                        // no previous sequence, so no entry is added for it.
                        bitRange.alignTo(numBitsToReadNextCode); bitRange.compact();
                        dictionary = new byte[1 << numBits][]; highestCodeInDict = 257; numBitsToReadNextCode=9;  maxCodeInBlock=511;                      	
                        previousSequence = null;     continue;
                    }
    
                    byte[] uncompressedValues;
                    
                    // A stored code gives its entry. A code above 255 that is not yet stored gives
                    // the previous sequence plus that sequence's first byte, so previous "ab"
                    // yields "aba". Any other code is a single byte.
                    if (nextCode > 255 && dictionary[nextCode] != null && dictionary[nextCode].length > 0) { 
                        uncompressedValues = dictionary[nextCode];
                    } else if (previousSequence != null && nextCode > 255 && (dictionary[nextCode] == null || dictionary[nextCode].length == 0)) { 
                        uncompressedValues = appendByte(previousSequence, previousSequence[0]);
                    } else { 
                        uncompressedValues = new byte[] { (byte) nextCode }; 
                    }
                    if (outListener != null) { 
                        int progressPercentage = 0; 
                        // Progress is the percent of totalInSize read so far; a totalInSize of 0
                        // reports 0.
                        if (totalInSize != 0) {
                        	progressPercentage = (int) (100L * totalIn / totalInSize);
                        } 
                        outListener.onProgress(uncompressedValues, "", totalIn, progressPercentage);
                    }
                    if (out != null) {
                    out.write(uncompressedValues);
                }
                    // Every step with a previous sequence adds that sequence plus the first byte
                    // of the current one, so "ab" followed by "c" adds "abc". Once the table is
                    // full, no more entries are added.
                    if (previousSequence != null && highestCodeInDict < dictionary.length) { 
                        byte[] nextDictEntry = appendByte(previousSequence, uncompressedValues[0]); 
                        dictionary[highestCodeInDict++] = nextDictEntry;
                    }
                    
                    previousSequence = uncompressedValues;
                }
  
            }
    
 
    
  /**
   * Returns a new array one byte longer and leaves the input unchanged, so stored entries are
   * never altered.
   */
  private static byte[] appendByte(byte[] previousSequence, byte b) { 
    byte[] newSequence = new byte[previousSequence.length + 1];
    
                for (int i = 0; i < previousSequence.length; i++) { 
                    newSequence[i] = previousSequence[i];
                }
                
                newSequence[previousSequence.length] = b; 
    return newSequence;        
            }
}
