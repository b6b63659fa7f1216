package com.sigmob.windad;

/** Stand-in for the Sigmob SDK's errors. */
public enum WindAdError {
    ERROR_SIGMOB_REQUEST, ERROR_SIGMOB_PLAY
}
