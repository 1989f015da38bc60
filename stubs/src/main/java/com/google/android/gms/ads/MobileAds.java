// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): SDK entry point. Nothing to start here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import k6.u_2;
import q6.b_2;
import q6.c_2;

public class MobileAds {
    public static void a(Context context, c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new b_2()));
    }

    public static void b(u_2 configuration) {
    }
}
