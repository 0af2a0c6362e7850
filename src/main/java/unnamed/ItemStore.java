/*
 * Indexed item source that offers its size, an item and a key for each index, the index of a given
 * item, and insertion with a ComposeScope.
 */
package unnamed;

public interface ItemStore {
    int getSize();

    void insertItem(int i, Object obj, ComposeScope composeScope, int i2);

    Object getItem(int i);

    Object getKey(int i);

    int indexOfItem(Object obj);
}
