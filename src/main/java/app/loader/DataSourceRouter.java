/*
 * Maps an integer music type to its data source. One router exists, built by SingletonHolder's
 * static initializer on first use, and it creates the local source once. Online and unlisted types
 * yield null, which callers treat as a missing source.
 */
package app.loader;

import com.vivo.base.player.playlogic.common.entities.MusicType;

public final class DataSourceRouter {

    public static final class SingletonHolder {

        public static final DataSourceRouter instance;

        static {
            instance = new DataSourceRouter();
        }

        public SingletonHolder() {
        }
    }


    /**
     * Built once with the router and final, so every local-type lookup returns this same object.
     */
    public final MusicDataSource source = LocalDataSource.FACTORY.get();

    // Only music type 1002 is backed by a data source.
    public final MusicDataSource getSourceByType(int type) {
        switch (type) {
            case MusicType.ONLINE_SONG_TYPE_ID:
                return null;
            case MusicType.LOCAL_SONG_TYPE_ID:
                return source;
        }
        return null;
    }

    public DataSourceRouter() {
    }
}
