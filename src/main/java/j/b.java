/*
 * Gives a basic file attribute view over a Path backed by java.io.File. readAttributes builds an
 * immutable c from one File snapshot, reporting the last-modified time for all three timestamps
 * and detecting links by comparing canonical and absolute paths. setTimes can change only the
 * last-modified time. Both methods first pass the path to the file system's i().a before touching
 * the file.
 */
package j$.desugar.sun.nio.fs;

import j$.nio.file.Path;
import j$.nio.file.attribute.BasicFileAttributeView;
import j$.nio.file.attribute.BasicFileAttributes;
import j$.nio.file.attribute.FileTime;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class b implements BasicFileAttributeView {
    // Names of the supported basic attributes.
    public static final Set<String> b;

    // The file whose attributes this view reads and writes.
    public final Path a;

    static {
        // The set b holds exactly these nine names.
        String[] names = new String[]{"size", "creationTime", "lastAccessTime", "lastModifiedTime", "fileKey", "isDirectory", "isRegularFile", "isSymbolicLink", "isOther"};
        // Reads q.a so that q is initialized first.
        Charset charset = q.a;
        b = new HashSet<>();
        for (int i = 0; i < names.length; ++i) {
            b.add(names[i]);
        }
    }

    public b(Path path) {
        this.a = path;
    }

    @Override
    public final String name() {
        return "basic";
    }

    @Override
    public final void setTimes(FileTime lastModifiedTime, FileTime lastAccessTime, FileTime createTime) throws IOException {
        if (lastModifiedTime != null || lastAccessTime != null) {
            Path path = this.a;
            // WRITE is passed here even when only lastAccessTime is given, and in that case the
            // method returns right after without changing anything.
            path.getFileSystem().i().a(path, j$.nio.file.a.WRITE);
            File file = path.toFile();
            // lastAccessTime and createTime are never applied; only the last-modified time reaches
            // the file.
            if (lastModifiedTime == null) {
                return;
            }
            TimeUnit unit = TimeUnit.MILLISECONDS;
            Objects.requireNonNull(unit, "unit");
            long millis;
            if (unit != null) {
                millis = lastModifiedTime.toMillis();
            } else {
                millis = unit.convert(lastModifiedTime.b.getEpochSecond(), TimeUnit.SECONDS);
                if (millis != Long.MIN_VALUE && millis != Long.MAX_VALUE) {
                    long millisOfSecond = lastModifiedTime.b.b / 1000000L;
                    long sum = millis + millisOfSecond;
                    // Saturate on overflow.
                    if (((millisOfSecond ^ sum) & (millis ^ sum)) < 0L) {
                        if (millis < 0L) {
                            millis = Long.MIN_VALUE;
                        } else {
                            millis = Long.MAX_VALUE;
                        }
                    } else {
                        millis = sum;
                    }
                }
            }
            // setLastModified returns false rather than throwing, so a failure is turned into an
            // IOException naming the path.
            if (!file.setLastModified(millis)) {
                throw new IOException("File.setLastModified did not succeed on " + path);
            }
        }
    }

    @Override
    public final BasicFileAttributes readAttributes() throws IOException {
        Path path = this.a;
        // Unlike setTimes, no access mode is passed here.
        path.getFileSystem().i().a(path);
        File file = path.toFile();
        long lastModified = file.lastModified();
        Objects.requireNonNull(TimeUnit.MILLISECONDS, "unit");
        // One FileTime built from lastModified serves as the modified, access and creation time.
        FileTime time = new FileTime(lastModified);
        boolean isRegularFile = file.isFile();
        boolean isDirectory = file.isDirectory();

        // A file whose canonical path differs from its absolute path (with the
        // parent resolved) is taken to be a symbolic link.
        boolean isSymbolicLink = false;
        try {
            File resolved;
            if (file.getParent() == null) {
                resolved = file;
            } else {
                File canonicalParent = file.getParentFile().getCanonicalFile();
                resolved = new File(canonicalParent, file.getName());
            }
            // For example, /a/link pointing to /b/target has a canonical file that differs from
            // /a/link, so it counts as a link; an IOException leaves the flag false.
            isSymbolicLink = !resolved.getCanonicalFile().equals(resolved.getAbsoluteFile());
        } catch (IOException e) {
            // Treated as not a symbolic link.
        }

        // True only when none of the other three kinds applies, for example for a missing path
        // that File reports as neither file nor directory.
        boolean isOther = !isRegularFile && !isDirectory && !isSymbolicLink;
        // file.hashCode() is reported as the file key and file.length() as the size, which is 0
        // for a missing file.
        return new c(time, time, time, isRegularFile, isDirectory, isSymbolicLink, isOther, file.length(), file.hashCode());
    }
}
