// Stand-in for Firebase ML Vision's text recognizer (not served here): no model runs, so every
// image yields an already completed Task holding an empty FirebaseVisionText.
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

public class FirebaseVisionTextRecognizer {
    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return Tasks.forResult(FirebaseVisionText.empty());
    }
}
