// Stand-in for androidx.renderscript.Element: the stand-in allocations hold ARGB ints only.
package androidx.renderscript;

public class Element {
    static final Element ARGB = new Element();
}
