// Stand-in for the ad service's MobileAds (com.google.android.gms.ads), which no registry here
// serves. Nothing is set up: the stand-in never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
