// Stand-in for AudioWave (rm.com): not served by any registry here; progress is 0..100.
package rm.com.audiowave;

public interface OnProgressListener {
    void onStartTracking(float progress);

    void onStopTracking(float progress);

    void onProgressChanged(float progress, boolean byUser);
}
