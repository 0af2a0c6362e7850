/*
 * Mutable map entry that is ordered by its key and keeps a reference to the b33 map that owns it.
 * compareTo looks only at keys, while equals and hashCode follow the Map.Entry contract over both
 * key and value, so two entries can compare as 0 and still be unequal. setValue notifies the
 * owning map through b() before it replaces the value.
 */
package unnamed;

import java.util.Map;

public final class ComparableEntry implements Map.Entry, Comparable {
   public final b33 map;
   public final Comparable key;
   public Object value;

   public ComparableEntry(b33 map, Comparable key, Object value) {
      this.map = map;
      this.key = key;
      this.value = value;
   }

   @Override
   public final int compareTo(Object o) {
      // The cast is unchecked, so a non-ComparableEntry argument throws ClassCastException, and a
      // null key on this side throws NullPointerException.
      ComparableEntry other = (ComparableEntry)o;
      return this.key.compareTo(other.key);
   }

   @Override
   public final boolean equals(Object o) {
      // Any Map.Entry can be equal to this one, not only this class, with null-aware matching of
      // both key and value.
      if (o != this) {
         if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)o;
            Object otherKey = entry.getKey();
            Comparable key = this.key;
            if (key == null ? otherKey == null : key.equals(otherKey)) {
               Object value = this.value;
               Object otherValue = entry.getValue();
               if (value == null ? otherValue == null : value.equals(otherValue)) {
                  return true;
               }
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final Object getKey() {
      return this.key;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final int hashCode() {
      Comparable key = this.key;
      int keyHash = key == null ? 0 : key.hashCode();
      Object value = this.value;
      // XOR of the key and value hashes, using 0 for null, as Map.Entry requires; for example,
      // equal key and value hashes give 0.
      return keyHash ^ (value != null ? value.hashCode() : 0);
   }

   @Override
   public final Object setValue(Object value) {
      // b() runs before the write, even when the new value equals the old one.
      this.map.b();
      Object previous = this.value;
      this.value = value;
      return previous;
   }

   @Override
   public final String toString() {
      return this.key + "=" + this.value;
   }
}
