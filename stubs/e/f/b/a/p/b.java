// Stand-in for the native-ad loader's ad type (obfuscated e.f.b.a.p.b; the library is not served).
package e.f.b.a.p;

public class b {
}
