package app.loader;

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
     * Fetched once when the router is built; the same source serves every 1002 request.
     */
    public final MusicDataSource source = (MusicDataSource) LocalDataSource.FACTORY.get();

    // Only music type 1002 is backed by a data source.
    public final MusicDataSource getSourceByType(int i) {
        switch (i) {
            // Type 1001 has no source, so callers take their fallback path.
            case 1001:
                return null;
            case 1002:
                return source;
        }
        return null;
    }

    public DataSourceRouter() {
    }
}
