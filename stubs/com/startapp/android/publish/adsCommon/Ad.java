// Stand-in for the StartApp ad SDK's Ad (an ad service is not rebuilt here): no ad is ever loaded.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
