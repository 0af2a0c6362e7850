/*
 * Steps through a directory one level deep: the root comes back on the first call to next, and its
 * children are listed lazily on the second call.
 */
package unnamed;

import java.io.File;

public final class FileIterator extends DirectoryState {
    public boolean started;
    public File[] children;
    public int index;

    public FileIterator(File file) {
        super(file);
    }

    // Returns the directory itself first, then each of its direct children.
    @Override
    public final File next() {
        boolean started = this.started;
        File root = this.root;
        if (!started) {
            this.started = true;
            return root;
        }
        File[] children = this.children;
        // Null means done: it comes after the last child, or when listFiles gives null or no
        // entries.
        if (children != null && index >= children.length) {
            return null;
        }
        if (children == null) {
            children = root.listFiles();
            this.children = children;
            if (children == null || children.length == 0) {
                return null;
            }
        }
        children.getClass();
        return children[index++];
    }
}
