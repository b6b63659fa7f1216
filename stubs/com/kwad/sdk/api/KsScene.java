package com.kwad.sdk.api;

/** Stand-in for the KS ad SDK's ad slot: every slot gets the same stand-in ad. */
public class KsScene {
    public static class Builder {
        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
