package com.lantadex.workingView;

import k6.a_2;
import k6.l_2;

/**
 * b() and c() clear the ad and run the pending action.
 */
class AdShowCallback extends l_2
{
    final AdLoadCallback parent;

    AdShowCallback(AdLoadCallback loadCallback)
    {
        parent = loadCallback;
    }

    @Override
    public void b() {
        parent.owner.interstitialAd = null;
        parent.owner.runPendingAction();
    }

    @Override
    public void c(a_2 adError) {
        parent.owner.interstitialAd = null;
        parent.owner.runPendingAction();
    }

    @Override
    public void e() {
    }

}
