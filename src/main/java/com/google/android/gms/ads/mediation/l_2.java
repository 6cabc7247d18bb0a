package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.ads.apy;

/**
 * An object that has an {@link apy} associated with it.
 */
public interface l_2 {
    /**
     * Callers get the apy tied to this object through this method.
     */
    apy getVideoController();
}
