// Stand-in for AudioWave (rm.com): not served by any registry here; told when the wave is ready.
package rm.com.audiowave;

public interface OnSamplingListener {
    void onComplete();
}
