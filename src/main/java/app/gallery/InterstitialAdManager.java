package app.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import app.gallery.core.AppConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import spe.photogallery.trentss.R;

public class InterstitialAdManager extends Activity {
    private static InterstitialAd interstitial;
    public static boolean adShown, loading;
    private static Dialog waitingDialog;

    /**
     * Each call replaces the shared static instance and its listener. AppConfig.adLoaded is set
     * here but never cleared.
     */
    public static void loadAd(Context context){
        interstitial= new InterstitialAd(context);
        interstitial.setAdUnitId(AppConfig.admobInterstitialGallery);
        AdRequest adRequest= new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                AppConfig.adLoaded=true;
            }
        });
    }
    /**
     * The waiting dialog is dismissed on the delayed path, or at once in the else branch when no
     * ad is loaded yet; it stays reachable through getWaitingDialog.
     */
    public static void showAd(Activity activity){
        waitingDialog= new Dialog(activity, R.style.TransparentBackground);
        waitingDialog.setContentView(R.layout.waiting_dilog);
        waitingDialog.show();
        loading=false;
        if(interstitial!=null && interstitial.isLoaded()){
            final Handler handler = new Handler();
            // Short delay so the waiting dialog is visible before the ad shows
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(waitingDialog!=null && waitingDialog.isShowing()){waitingDialog.dismiss();}
                    interstitial.show();
                }
            }, 600);
            // loading is true only when this branch is taken. adShown stays false until onAdClosed
            // or onAdFailedToLoad sets it.
            loading=true;
            adShown=false;
            interstitial.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded(){
                    super.onAdLoaded();
                }
                @Override
                public void onAdClosed(){
                    super.onAdClosed();
                    adShown=true;
                    // Starts the next load at once, so a later showAd finds a fresh instance.
                    loadAd(activity);
                }
                @Override
                public void onAdFailedToLoad(int error){
                    super.onAdFailedToLoad(error);
                    adShown=true;
                }
            });
        } else {
            if(waitingDialog!=null && waitingDialog.isShowing()){waitingDialog.dismiss();}
            loadAd(activity);
        }
    }
    public static Dialog getWaitingDialog(){
        return waitingDialog;
    }
    public static InterstitialAd getInterstitial(){
        return interstitial;
    }
}
