// Stand-in for Firebase ML Vision's text recognizer (not served here): no model runs and it can't
// read a picture, so a run hands it, with setText, the text its frames hold. Every image then
// yields an already completed Task holding that text as the engine would give it: a block per
// paragraph (blank-line separated), a line per text line, an element per word. With no text
// given the result is empty.
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionTextRecognizer {
    private static volatile String givenText;

    /** The text the frames hold from now on; null clears it. */
    public static void setText(String text) {
        givenText = text;
    }

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        String text = givenText;
        if (text == null) {
            return Tasks.forResult(FirebaseVisionText.empty());
        }
        List<FirebaseVisionText.TextBlock> blocks = new ArrayList<>();
        for (String paragraph : text.trim().split("\\n\\s*\\n")) {
            List<FirebaseVisionText.Line> lines = new ArrayList<>();
            for (String line : paragraph.split("\\n")) {
                List<FirebaseVisionText.Element> elements = new ArrayList<>();
                for (String word : line.trim().split("\\s+")) {
                    if (!word.isEmpty()) {
                        elements.add(new FirebaseVisionText.Element(word));
                    }
                }
                if (!elements.isEmpty()) {
                    lines.add(new FirebaseVisionText.Line(elements));
                }
            }
            if (!lines.isEmpty()) {
                blocks.add(new FirebaseVisionText.TextBlock(lines));
            }
        }
        return Tasks.forResult(new FirebaseVisionText(blocks));
    }
}
