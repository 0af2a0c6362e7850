/*
 * Interface joining java.util.List with IndexedSource, declaring no members of its own.
 */
package unnamed;

import java.util.List;

public interface ObservableList extends List, IndexedSource {
}
