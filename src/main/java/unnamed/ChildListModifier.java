/*
 * Edits the child list of the current container node in a node tree: inserting nodes bottom-up
 * under a nesting depth limit, moving ranges of children, and removing them. All of these go
 * through getChildren. Each inserted container child gets one less depth than its parent, so
 * nesting stops once depth reaches zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChildListModifier extends TreeAdapterBase {
   public ChildListModifier(Object root) {
      super(root);
   }

   @Override
   public final void insertTopDown(int index, Object instance) {
      TreeNode node = (TreeNode)instance;
   }

   @Override
   public final void insertBottomUp(int index, Object instance) {
      TreeNode node = (TreeNode)instance;
      Object current = this.current;
      current.getClass();
      int depth = ((ContainerNode)current).depth;
      // Depth counts how many more container levels may nest here. At zero the insert fails, and
      // the message reports the root's starting depth.
      if(depth > 0) {
         if(node instanceof ContainerNode) {
            ContainerNode container = (ContainerNode)node;
            container.depth = depth - 1;
         }

         this.getChildren().add(index, node);
      } else {
         Object root = this.root;
         root.getClass();
         String message = "Too many embedded views for the current surface. The maximum depth is: " + ((ContainerNode)root).depth;
         throw new IllegalArgumentException(message.toString());
      }
   }

   @Override
   public final void move(int from, int to, int count) {
      ArrayList children = this.getChildren();
      int target;
      if(from > to) {
         // Target accounts for the shift after removal. Moving from 2 to 5 with count 1 gives
         // target 4, while moving from 5 to 2 keeps target 2.
         target = to;
      } else {
         target = to - count;
      }

      if(count == 1) {
         if(from != to + 1 && from != to - 1) {
            children.add(target, children.remove(from));
         } else {
            // Neighbours such as 3 and 4 are swapped in place with two set calls.
            children.set(from, children.set(to, children.get(from)));
         }
      } else {
         // The range is copied before the live sublist view is cleared, since clearing also
         // empties the view.
         List moved = children.subList(from, from + count);
         ArrayList copy = CollectionExtensions.toMutableList(moved);
         moved.clear();
         children.addAll(target, copy);
      }
   }

   @Override
   public final void remove(int index, int count) {
      ArrayList children = this.getChildren();
      if(count == 1) {
         children.remove(index);
      } else {
         children.subList(index, index + count).clear();
      }
   }

   /**
    * Only a ContainerNode supplies a list; any other current node is passed to
    * Preconditions.reject.
    */
   public final ArrayList getChildren() {
      TreeNode node = (TreeNode)this.current;
      ArrayList children;
      if(node instanceof ContainerNode) {
         children = ((ContainerNode)node).children;
      } else {
         Preconditions.reject("Current node cannot accept children");
         children = null;
      }

      return children;
   }
}
