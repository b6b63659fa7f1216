package com.kwad.sdk.api;

/** Stand-in for the KS ad SDK's play options. */
public class KsVideoPlayConfig {
    public final boolean landscape;

    private KsVideoPlayConfig(boolean landscape) {
        this.landscape = landscape;
    }

    public static class Builder {
        private boolean landscape;

        public Builder showLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(landscape);
        }
    }
}
