// Stand-in for the native-ad loader's error type (obfuscated e.f.b.a.o.a; the library is not served).
package e.f.b.a.o;

public class a {
}
