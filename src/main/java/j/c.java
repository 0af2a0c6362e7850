package j$.desugar.sun.nio.fs;

import j$.nio.file.attribute.BasicFileAttributes;
import j$.nio.file.attribute.FileTime;

/**
 * This is an immutable snapshot: its values are fixed when it is built and never re-read from the
 * file.
 */
public final class c implements BasicFileAttributes {
    // file key
    public final Object i;
    // is a directory
    public final boolean e;
    // is something other than a regular file, directory or symbolic link
    public final boolean g;
    // is a regular file
    public final boolean d;
    // is a symbolic link
    public final boolean f;
    // size in bytes
    public final long h;
    // creation time
    public final FileTime c;
    // last access time
    public final FileTime b;
    // last modified time
    public final FileTime a;

    /**
     * Arguments come in this order: modified, access and creation times, then the four type flags,
     * then size and key. b passes the same time for all three time arguments.
     */
    public c(FileTime lastModifiedTime, FileTime lastAccessTime, FileTime creationTime, boolean isRegularFile, boolean isDirectory, boolean isSymbolicLink, boolean isOther, long size, Object fileKey) {
        this.a = lastModifiedTime;
        this.b = lastAccessTime;
        this.c = creationTime;
        this.d = isRegularFile;
        this.e = isDirectory;
        this.f = isSymbolicLink;
        this.g = isOther;
        this.h = size;
        this.i = fileKey;
    }

    @Override
    public final FileTime creationTime() {
        return this.c;
    }

    @Override
    public final Object fileKey() {
        return this.i;
    }

    @Override
    public final boolean isDirectory() {
        return this.e;
    }

    @Override
    public final boolean isOther() {
        return this.g;
    }

    @Override
    public final boolean isRegularFile() {
        return this.d;
    }

    @Override
    public final boolean isSymbolicLink() {
        return this.f;
    }

    @Override
    public final FileTime lastAccessTime() {
        return this.b;
    }

    @Override
    public final FileTime lastModifiedTime() {
        return this.a;
    }

    @Override
    public final long size() {
        return this.h;
    }

}
