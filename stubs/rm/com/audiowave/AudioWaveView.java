// Stand-in for AudioWave (rm.com): not served by any registry here; draws one bar per chunk of the
// raw bytes (mean magnitude), the played part solid and the rest faded, and seeks on touch.
// Reads app:waveColor when the app declares that attr.
package rm.com.audiowave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AudioWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int waveColor;
    private final float chunkWidth;
    private final float chunkSpacing;
    private byte[] rawData;
    private OnSamplingListener samplingListener;
    private OnProgressListener onProgressListener;
    private float[] chunks = new float[0];
    private float progress;

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int id = context.getResources().getIdentifier("waveColor", "attr", context.getPackageName());
        if (id != 0 && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {id});
            waveColor = a.getColor(0, 0xFF000000);
            a.recycle();
        } else {
            waveColor = 0xFF000000;
        }
        float density = getResources().getDisplayMetrics().density;
        chunkWidth = 3 * density;
        chunkSpacing = density;
    }

    /** Samples off the main thread, then redraws and calls the listener on it. */
    public void setRawData(byte[] data, OnSamplingListener listener) {
        rawData = data;
        samplingListener = listener;
        sample();
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    private void setProgress(float value, boolean byUser) {
        progress = Math.max(0f, Math.min(100f, value));
        invalidate();
        if (onProgressListener != null) {
            onProgressListener.onProgressChanged(progress, byUser);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sample();
    }

    private void sample() {
        final byte[] data = rawData;
        final int count = (int) (getWidth() / (chunkWidth + chunkSpacing));
        if (data == null || count == 0) {
            return;
        }
        new Thread(() -> {
            final float[] sampled = new float[count];
            int perChunk = Math.max(1, data.length / count);
            for (int c = 0; c < count && c * perChunk < data.length; c++) {
                long sum = 0;
                int end = Math.min(data.length, (c + 1) * perChunk);
                for (int i = c * perChunk; i < end; i++) {
                    sum += Math.abs(data[i]);
                }
                sampled[c] = sum / (float) (end - c * perChunk) / 128f;
            }
            post(() -> {
                chunks = sampled;
                invalidate();
                if (samplingListener != null) {
                    samplingListener.onComplete();
                    samplingListener = null;
                }
            });
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float playedX = getWidth() * progress / 100f;
        for (int i = 0; i < chunks.length; i++) {
            float left = i * (chunkWidth + chunkSpacing);
            float barHeight = Math.max(chunkWidth, chunks[i] * height);
            paint.setColor(waveColor);
            paint.setAlpha(left < playedX ? 255 : 90);
            canvas.drawRect(left, (height - barHeight) / 2, left + chunkWidth, (height + barHeight) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touched = getWidth() == 0 ? 0f : Math.max(0f, Math.min(100f, event.getX() / getWidth() * 100f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onProgressListener != null) {
                    onProgressListener.onStartTracking(touched);
                }
                setProgress(touched, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(touched, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(touched, true);
                if (onProgressListener != null) {
                    onProgressListener.onStopTracking(progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
