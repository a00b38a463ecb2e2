// Stand-in for an outside native-ad loader wrapper (obfuscated e.f.b.a.b; the library is not served):
// ctor(Context), k(listener) = set the listener (returns this), h() = load. No ad service is rebuilt:
// the load answers "not loaded" (b(null, false)) on the main thread.
package e.f.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b {
    private c_2 listener;

    public b(Context context) {
    }

    public b k(c_2 listener) {
        this.listener = listener;
        return this;
    }

    public void h() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.b(null, Boolean.FALSE);
                }
            }
        });
    }

    /** The loader's callback: a(error) on failure, b(nativeAd, loaded) when the load is answered. */
    public interface c_2 {
        void a(e.f.b.a.o.a adError);

        void b(e.f.b.a.p.b nativeAd, Boolean isAdLoaded);
    }
}
