/*
 * Serves offline map tiles for osmdroid through three modes held in one class: 0 reads from
 * assets, 1 from the file system, and 2 from a SQL cache. The mode is fixed at construction and
 * selects the backing store, the reader, the provider name and the cleanup. The current
 * ITileSource sits in an AtomicReference, which the zoom-limit methods read. No mode reports
 * itself as network-based.
 */
package unnamed;

import android.content.res.AssetManager;

import java.util.concurrent.atomic.AtomicReference;

import org.osmdroid.tileprovider.tilesource.ITileSource;

public final class TileSourceProvider extends TileModuleProvider {

    public final byte mode;

    public final AtomicReference tileSource;
    public Object store;

    /**
     * Always uses the assets mode, with the AssetManager as the store that createReader passes to
     * AssetTileProvider.
     */
    public TileSourceProvider(ReceiverRegistry registry, AssetManager assetManager, ITileSource iTileSource) {
        super(registry, 2);
        this.mode = 0;
        TileConfig.getInstance();
        TileConfig.getInstance();
        this.tileSource = new AtomicReference();
        setTileSource(iTileSource);
        this.store = assetManager;
    }

    public TileSourceProvider(ReceiverRegistry registry, ITileSource iTileSource, byte providerMode) {
        super(registry, 8);
        this.mode = providerMode;
        // 2 builds a SQL store; every other providerMode takes the file-writer path.
        switch (providerMode) {
            case 2:
                TileConfig.getInstance();
                TileConfig.getInstance();
                this.tileSource = new AtomicReference<>();
                setTileSource(iTileSource);
                this.store = new SqlTileStore();
                return;
            default:
                TileConfig.getInstance();
                TileConfig.getInstance();
                TileConfig.getInstance();
                TileFileWriter writer = new TileFileWriter();
                // initThread stays null unless this writer is the one that starts initialization.
                writer.initThread = null;
                // Only the first writer starts the background init thread
                if (!TileFileWriter.initStarted) {
                    TileFileWriter.initStarted = true;
                    WriterInitThread initThread = new WriterInitThread(writer);
                    writer.initThread = initThread;
                    initThread.setName("TileWriter#init");
                    // Priority 1 is Thread.MIN_PRIORITY, so initialization yields to other work.
                    initThread.setPriority(1);
                    initThread.start();
                }
                this.store = writer;
                this.tileSource = new AtomicReference<>();
                setTileSource(iTileSource);
                // one week in milliseconds
                writer.maxAge = 604800000;
                return;
        }
    }

    private final void clearState() {
    }

    @Override
    public void onDetach() {
        byte currentMode = this.mode;
        if (currentMode != 2) {
            super.onDetach();
            return;
        }
        SqlTileStore sqlTileStore = (SqlTileStore) this.store;
        if (sqlTileStore != null) {
            sqlTileStore.getClass();
        }
        this.store = null;
        super.onDetach();
    }


    /**
     * Without a tile source, the maximum zoom falls back to ZoomLimits.maxZoomLevel; every mode
     * behaves the same way.
     */
    @Override
    public final int getMaximumZoomLevel() {
        AtomicReference atomicReference = this.tileSource;
        switch (this.mode) {
            case 0:
                ITileSource iTileSource = (ITileSource) atomicReference.get();
                return iTileSource != null ? iTileSource.getMaximumZoomLevel() : ZoomLimits.maxZoomLevel;
            case 1:
                ITileSource iTileSource2 = (ITileSource) atomicReference.get();
                return iTileSource2 != null ? iTileSource2.getMaximumZoomLevel() : ZoomLimits.maxZoomLevel;
            default:
                ITileSource iTileSource3 = (ITileSource) atomicReference.get();
                return iTileSource3 != null ? iTileSource3.getMaximumZoomLevel() : ZoomLimits.maxZoomLevel;
        }
    }

    /**
     * Without a tile source, the minimum zoom falls back to 0.
     */
    @Override
    public final int getMinimumZoomLevel() {
        AtomicReference atomicReference = this.tileSource;
        switch (this.mode) {
            case 0:
                ITileSource iTileSource = (ITileSource) atomicReference.get();
                return iTileSource != null ? iTileSource.getMinimumZoomLevel() : 0;
            case 1:
                ITileSource iTileSource2 = (ITileSource) atomicReference.get();
                return iTileSource2 != null ? iTileSource2.getMinimumZoomLevel() : 0;
            default:
                ITileSource iTileSource3 = (ITileSource) atomicReference.get();
                return iTileSource3 != null ? iTileSource3.getMinimumZoomLevel() : 0;
        }
    }

    @Override
    public final String getName() {
        switch (this.mode) {
            case 0:
                return "assets";
            case 1:
                return "filesystem";
            default:
                return "sqlcache";
        }
    }

    @Override
    public final TileReader createReader() {
        switch (this.mode) {
            case 0:
                return new AssetTileProvider(this, (AssetManager) this.store);
            case 1:
                return new FileTileReader(this);
            default:
                return new SqlTileReader(this);
        }
    }

    @Override
    public final boolean isNetworkBased() {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void setTileSource(ITileSource iTileSource) {
        byte currentMode = this.mode;
        if (currentMode != 1) {
            this.tileSource.set(iTileSource);
            return;
        }
        this.tileSource.set(iTileSource);
    }

    @Override
    public void onResume() {
        byte currentMode = this.mode;
    }

    @Override
    public void resetStore() {
        byte currentMode = this.mode;
        if (currentMode != 2) {
            return;
        }
        SqlTileStore sqlTileStore = (SqlTileStore) this.store;
        if (sqlTileStore != null) {
            sqlTileStore.getClass();
        }
        SqlTileStore freshStore = new SqlTileStore();
        this.store = freshStore;
    }
}
