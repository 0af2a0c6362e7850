/*
 * Loads map tile images from bundled assets. getDrawable asks the provider's current tile source
 * for a tile's relative file name, opens that asset and lets the source decode it. A missing or
 * unreadable asset gives null, and a low-memory decode failure is rethrown as TileLoadAbort.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;

import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public final class AssetTileProvider extends TileLoaderBase {
    public final AssetManager assetManager;
    public final TileSourceProvider tileProvider;

    public AssetTileProvider(TileSourceProvider tileSourceProvider, AssetManager assetManager) {
        super(tileSourceProvider);
        this.tileProvider = tileSourceProvider;
        this.assetManager = assetManager;
    }

    @Override
    public final Drawable getDrawable(long tileIndex) {
        // The source is read again on each call, so a source swapped on the shared provider
        // applies to the next tile; with no source set, null is returned.
        ITileSource iTileSource = (ITileSource) this.tileProvider.tileSource.get();
        if (iTileSource != null) {
            try {
                return iTileSource.getDrawable(this.assetManager.open(iTileSource.getTileRelativeFilenameString(tileIndex)));
            } catch (IOException unused) {
                return null;
            } catch (BitmapTileSourceBase.LowMemoryException e) {
                throw new TileLoadAbort(e);
            }
        }
        return null;
    }
}
