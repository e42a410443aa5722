/*
 * Holds the fixed facts of one face that BaseCompanionService reads on each companion request: the
 * two file names, the size and the identifying strings. A Builder takes the size up front,
 * collects the strings through chained setters and copies everything into a new instance on build.
 */
package app.ui.drawable;

import android.util.Size;

/**
 * What a companion service needs to know about a face: its size, the face name, the settings and
 * result file names, the package and the service class name. Immutable; made with {@link Builder}.
 */
public class WatchfaceConfig {
    private final Size size;
    private final String name;
    private final String settingsPath;
    private final String resultPath;
    private final String packageName;
    private final String service;

    /**
     * Copies each field at construction, so setting the builder again after build changes only
     * configs built later.
     */
    private WatchfaceConfig(Builder builder) {
        size = builder.size;
        name = builder.name;
        settingsPath = builder.settingsPath;
        resultPath = builder.resultPath;
        packageName = builder.packageName;
        service = builder.service;
    }

    public Size getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getSettingsPath() {
        return settingsPath;
    }

    public String getResultPath() {
        return resultPath;
    }

    /**
     * The field is named packageName because package is a reserved word; the getter keeps the
     * short name.
     */
    public String getPackage() {
        return packageName;
    }

    public String getService() {
        return service;
    }

    /** Builder of a {@link WatchfaceConfig}. */
    public static class Builder {
        private final Size size;
        private String name;
        private String settingsPath;
        private String resultPath;
        private String packageName;
        private String service;

        /** @param watchface the preview face; the companion answers with the files, so it is not kept */
        public Builder(AbstractWatchface watchface, Size size) {
            // Only the size is taken here; every string stays null until its setter runs.
            this.size = size;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSettingsPath(String settingsPath) {
            this.settingsPath = settingsPath;
            return this;
        }

        public Builder setResultPath(String resultPath) {
            this.resultPath = resultPath;
            return this;
        }

        public Builder setPackage(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /** The fully qualified class name of the face's service. */
        public Builder setService(String service) {
            this.service = service;
            return this;
        }

        /**
         * Checks nothing: unset strings reach the config as null, and one builder may build
         * several configs.
         */
        public WatchfaceConfig build() {
            return new WatchfaceConfig(this);
        }
    }
}
