/*
 * Mnemonic table for SVCB/HTTPS parameter keys. It uses the "key" prefix, accepts numeric forms up
 * to 65535, and maps each registered key to a Supplier factory.
 */
package unnamed;

import java.util.HashMap;
import java.util.function.Supplier;

public final class SvcParamRegistry extends MnemonicTable {
    public final HashMap paramById;

    public SvcParamRegistry() {
        super("SVCB/HTTPS Parameters", 3);
        setPrefix("key");
        this.numericAllowed = true;
        this.maximum = 65535;
        this.paramById = new HashMap<>();
    }

    public final void register(int key, String name, Supplier factory) {
        add(key, name);
        // A duplicate key replaces the earlier factory in the map.
        this.paramById.put(Integer.valueOf(key), factory);
    }
}
