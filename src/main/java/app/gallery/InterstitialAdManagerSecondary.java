package app.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import app.gallery.core.AppConfig;

import e.g.b.c.b.c_2;
import e.g.b.c.b.f_2;
import e.g.b.c.b.n;

import spe.photogallery.trentss.R;

public class InterstitialAdManagerSecondary extends Activity {
    private static n interstitial;
    public static boolean adShown, loading;
    private static Dialog waitingDialog;

    /**
     * Same as ScanController.loadAd but with the secondary unit id. It sets the same shared
     * AppConfig.adLoaded flag, which nothing here clears.
     */
    public static void loadAd(Context context){
        interstitial= new n(context);
        interstitial.k(AppConfig.admobInterstitialSaver);
        f_2 adRequest= new f_2.a().f();
        interstitial.h(adRequest);
        interstitial.i(new c_2(){
            @Override
            public void N(){
                super.N();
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
        if(interstitial!=null && interstitial.f()){
            final Handler handler = new Handler();
            // Short delay so the waiting dialog is visible before the ad shows
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(waitingDialog!=null && waitingDialog.isShowing()){waitingDialog.dismiss();}
                    interstitial.o();
                }
            }, 600);
            // loading is true only when this branch is taken. adShown stays false until callback u
            // or x sets it.
            loading=true;
            adShown=false;
            interstitial.i(new c_2(){
                @Override
                public void N(){
                    super.N();
                }
                @Override
                public void u(){
                    super.u();
                    adShown=true;
                    // Starts the next load at once, so a later showAd finds a fresh instance.
                    loadAd(activity);
                }
                @Override
                public void x(int error){
                    super.x(error);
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
    public static n getInterstitial(){
        return interstitial;
    }
}
