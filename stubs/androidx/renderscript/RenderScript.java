// Stand-in for androidx.renderscript (never a Maven artifact): the context object. The stand-in
// scripts run in plain Java and need nothing from it.
package androidx.renderscript;

public class RenderScript {
}
