/*
 * Wraps one file or folder path so it can be opened, read and written at a given position, and
 * listed. Bits in flags hold its state: 1 readable, 2 writable, 4 folder, 128 excluded. open sends
 * folders to listDirectory and files to openFile, or throws for deeper files. Reads and writes go
 * through the RandomAccessFile that openFile leaves in place, and nextEntry walks the names that
 * listDirectory stored.
 */
package VelnoRen;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class FileHandle {
 
    public String name;
 
    public String rootPath;
 
    public String path;
 
    public int flags;
 
    /**
     * Null while closed; readAt then returns 0 and writeAt returns without writing.
     */
    public RandomAccessFile randomAccessFile;
 
    public String[] entries;
 
    /**
     * Index of the next name nextEntry hands out; listDirectory resets it to 0.
     */
    public int entryIndex;
 
    /**
     * Depth given to the last open, passed on to FileMatcher by nextEntry.
     */
    private int searchDepth;
 
    /**
     * Set by openFile when mode bit 4 is on; writeAt then ignores the position it is given and
     * writes at the end.
     */
    private boolean appendMode = false;
 
    private EntryFilter filter;

    /**
     * Only rootPath is set here; path stays null until setPath, and open builds its File from
     * path.
     */
    public FileHandle(String path, boolean isFolder) {
        if (isFolder) {
            this.flags |= 4;
        }
        this.rootPath = path;

    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRootPath() {
        return this.rootPath;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
    }

    public void setFilter(EntryFilter filter) {
        this.filter = filter;
    }

    public EntryFilter getFilter() {
        return this.filter;
    }

    public boolean isExcluded() {
        return (this.flags & 128) != 0;
    }

    public void markExcluded() {
        this.flags |= 128;
    }

    public boolean isFolder() {
        return (this.flags & 0x00000004) != 0;
    }

    public boolean isReadable() {
        return (this.flags & 0x00000001) != 0;
    }

    public boolean isWritable() {
        return (this.flags & 0x00000002) != 0;
    }

    public boolean isClosed() {
        return this.randomAccessFile == null;
    }

    /**
     * An excluded handle returns 0 without touching the disk. A file at depth 5 or more reaches
     * openUnsupported, which always throws. Otherwise the helper's code is returned, with 0 on
     * success.
     */
    public int open(int linkSourceSite, int mode, EntryFilter filter, int depth)
            throws IOException {
        this.searchDepth = depth;

        if (isExcluded()) {
            return 0;
        }

        File file = new File(getPath());
        if (isFolder()) {
            return this.listDirectory(file, mode);
        } else if (depth <= 4) {
            return this.openFile(file, mode, filter);
        } else {
            return this.openUnsupported(file, linkSourceSite, mode, filter);
        }
    }

    public int readAt(byte[] buffer, long longpos) throws IOException {
        if (this.randomAccessFile == null) {
            return 0;
        }

        // A position at or past the end gives 0, not -1. A read may return fewer bytes than the
        // buffer holds.
        if (longpos >= this.randomAccessFile.length()) {
            return 0; // EOF
        }

        this.randomAccessFile.seek(longpos);
        return this.randomAccessFile.read(buffer);
    }

    public void writeAt(byte[] content, long longpos) throws IOException {
        if (this.randomAccessFile == null) {
            return;
        }

        // Writing past the end first grows the file to longpos. In append mode the position is
        // then replaced by the length, so with length 10 and longpos 4 the bytes still go at 10.
        if (longpos > this.randomAccessFile.length()) {
            this.randomAccessFile.setLength(longpos);
        }
        if (this.appendMode) {
            longpos = this.randomAccessFile.length();
        }
        this.randomAccessFile.seek(longpos);
        this.randomAccessFile.write(content);
    }

    /**
     * The chosen name comes back in name[0]. An excluded handle returns each remaining name
     * unfiltered. Otherwise names that fail FileMatcher are used up and skipped, and false comes
     * once the list runs out.
     */
    public boolean nextEntry(String[] name, EntryFilter filter, boolean ignoreFile) {
        if (!isFolder() || this.entries == null) {
            return false;
        }

        while (this.entryIndex < this.entries.length) {
            name[0] = this.entries[this.entryIndex++];
            if (isExcluded()) {
                return true;
            }

            if (FileMatcher.matches(new File(this.path, name[0]), filter,
                    this.searchDepth, ignoreFile)) {
                return true;
            }
        }

        return false;
    }

    public void close() {
        if (this.randomAccessFile != null) {
            try {
                this.randomAccessFile.close();

            } catch (IOException ioe) {
            }
            // Cleared even when close fails, so isClosed turns true and a second close does
            // nothing.
            this.randomAccessFile = null;
        }
    }

    private int openFile(File file, int mode, EntryFilter filter)
            throws IOException {
        String accessMode;
        accessMode = "r";

        // The flag bits are set before the existence checks, so they stay set even when this
        // returns 2 or 11.
        if ((mode & 1) != 0) {
            this.flags |= 1;
        }
        if ((mode & 2) != 0) {
            accessMode += "w";
            this.flags |= 2;
        }

        if ((mode & 8) == 0 && !file.exists()) {
            return 2;
        }

        // Deletion runs before the bit-32 check. With bits 16 and 32 both set and a successful
        // delete, the existing file no longer blocks the open.
        if ((mode & 16) != 0) {
            if (file.exists()) {
                file.delete();
            }
        }

        if ((mode & 32) != 0) {
            if (file.exists()) {
                return 11;
            }
        }

        if ((mode & 4) != 0) {
            this.appendMode = true;
        }

        // Mode rw creates a missing file. Mode r on a missing file throws FileNotFoundException,
        // which can only happen when bit 8 skipped the existence check.
        this.randomAccessFile = new RandomAccessFile(file, accessMode);

        return 0;
    }

    private int openUnsupported(File file, int linkSourceSite, int mode, EntryFilter filter)
            throws IOException {
        throw new StatusException(-1, "Not supported yet");
    }

    private int listDirectory(File directory, int mode) throws IOException {
        if (!directory.isDirectory()) {
            return 19;
        }

        this.entryIndex = 0;
        // File.list gives null when the folder cannot be listed, and that case returns 3.
        this.entries = directory.list();

        if (this.entries == null) {
            return 3;
        }

        for (int i = 0; i < this.entries.length; i++) {
            this.entries[i] = baseName(this.entries[i]);

        }

        // Mode bit 1 drops the names FileMatcher reports as excluded, then rebuilds the array at
        // the smaller size.
        if (((mode & 0x01) == 1)) {

            Vector<String> filteredEntries = new Vector<String>();

            for (int i = 0; i < this.entries.length; i++) {
                if (!FileMatcher
                        .isExcluded(new File(this.getPath(), this.entries[i]))) {
                    filteredEntries.add(this.entries[i]);
                }
            }

            this.entries = new String[filteredEntries.size()];

            for (int i = 0; i < this.entries.length; i++) {
                this.entries[i] = filteredEntries.get(i);
            }
        }
        return 0;
    }

    private String baseName(String path) {
        File file = new File(path);
        return file.getName();
    }

}
