// Stand-in for the ad SDK's AdRequest and AdRequest.Builder (com.google.android.gms.ads), under the
// obfuscated names the code calls: new f_2.a().f() = new AdRequest.Builder().build().
package e.g.b.c.b;

public class f_2 {
    f_2() {
    }

    public static class a {
        public f_2 f() {
            return new f_2();
        }
    }
}
