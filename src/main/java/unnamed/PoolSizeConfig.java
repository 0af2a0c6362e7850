/*
 * Fixes a pool size once, at class load, from a system property, with a fallback default.
 */
package unnamed;

public abstract class PoolSizeConfig {

    public static final int poolSize;

    static {

	Object parsed;

	try {
	    String prop = System.getProperty("kotlinx.serialization.json.pool.size");
	    parsed = prop != null ? StringUtils.toIntOrNull(prop) : null;
	} catch (Throwable e) {
	    parsed = new ErrorResult(e);
	}

	// A thrown read error is treated like a missing value.
	Integer size = (Integer) (!(parsed instanceof ErrorResult) ? parsed : null);

	// The default is 2097152.
	poolSize = size != null ? size.intValue() : 1024 * 1024 * 2;
    }
}
