/*
 * Default helper for a platform without ads: each method is a no-op or returns a fixed answer,
 * such as ads not ready, banner, network and notification available, and the model reported as
 * "desktop". Subclasses such as AndroidAdsHelper override the parts a platform supports.
 */
package com.raltelio.ad;

import com.raltelio.Global;
import com.raltelio.ui.listener.FullScreenListener;
import com.raltelio.ui.screens.groups.dialogs.RateDialog;
import com.raltelio.utils.Logger;

public abstract class AdsHelper {


    public boolean isAdsReady() {
        return false;
    }

    public void setFullScreenListener(FullScreenListener listener){

    }

    public void showFullScreenAds(String placement){

    }

    public boolean showFullScreenAds() {
        return false;
    }

    public boolean isFullScreenSmallShown() {
        return false;
    }

    public void rate() {
        Logger.log("rate");
    }

    /**
     * True only when RateDialog.rateFlag is set, for example by Global.checkTimeFor10min, and the
     * user has not rated today.
     */
    public boolean isItTimeToShowRate() {
        return RateDialog.rateFlag && !Global.thisDayRate;

    }

    public void showBanner() {

    }

    public boolean isBannerReady() {

        return true;
    }

    public void closeBanner() {

    }

    public boolean hasNetwork() {
        return true;
    }

    public void cancelNotification() {

    }

    public void setNotification() {

    }

    public boolean hasNotification() {
        return true;
    }

    public void hideFakeLoading() {

    }

    public String checkPhone() {
        return "desktop";
    }

    public void resume() {

    }


}
