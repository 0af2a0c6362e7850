/*
 * Empties its EntryMap: clearEntries first walks every occupied slot, iterating the items of any
 * ItemList stored there, then clears the map; clear() delegates to it.
 */
package unnamed;

public final class ResourceTracker extends Clearable {

    public void clear() {
        clearEntries();
    }

    public boolean active = true;
    public final EntryMap entries = new EntryMap();
    public boolean paused;
    public boolean dirty;

    public final void clearEntries() {
        long[] ctrl;
        EntryMap m = this.entries;
        Object[] vals = m.values;
        ctrl = m.controls;
        // last is the index of the final control word to visit; with fewer than two words the walk
        // is skipped.
        int last = ctrl.length - 2;
        if (last >= 0) {
            int group = 0;

            long word;
            // Walk the control bytes eight at a time; a byte below 0x80 marks an occupied slot
            while(true) {
                word = ctrl[group];
                // A word in which every byte has its high bit set and its low bit clear holds no
                // occupied slot and is skipped whole.
                if ((~word << 7 & word & -9187201950435737472L) != -9187201950435737472L) {
                    // Groups before last scan 8 slots and the group equal to last scans 7; for
                    // example, group 0 with last 2 gives 8.
                    int slotLimit = 8 - (~(group - last) >>> 31);
                    int j = 0;

                    int slot;
                    while(j < slotLimit) {
                        slot = (int)(word & 255L);
                        if (slot < 128) {
                            // The slot index is the group times 8 plus the byte position j.
                            int index = group << 3 | j;
                            Object ob = vals[index];
                            if (ob instanceof ItemList list) {
                                Object[] lstVals = list.items;
                                int size = list.size;

                                for(slot = 0; slot < size; ++slot) {
                                    Object item = lstVals[slot];
                                }
                            }
                        }
                        word >>= 8;
                        ++j;
                    }

                    // A shorter group is the final one, so the walk stops there.
                    if (slotLimit != 8) {
                        break;
                    }
                }

                if (group == last) {
                    break;
                }
                ++group;
            }
        }
        // The map is cleared even when no slot was occupied.
        m.clear();
    }
}
