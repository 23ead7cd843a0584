/*
 * Stand-in for the union SDK's listener that a plug-in reports its initialisation to.
 */
package com.hn.union.ad.sdk.platform;

public interface IHNInitListener {
    void onSuccess();

    void onFail(HNAdError error);
}
