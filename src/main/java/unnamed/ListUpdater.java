package unnamed;

/**
 * Receiver of list updates with two operations: clearing, and inserting normalized data at an
 * index.
 */
public interface ListUpdater {
    void clear();
    void insert(int index, Object normalizedData);
}
