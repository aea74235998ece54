package com.g.ralvatia.objectRecognition.detection;

import com.g.ralvatia.objectRecognition.detection.tflite.Classifier;

import java.util.List;

/**
 * Results of one detected camera frame. foundResults gets them with the model's labels as titles;
 * updateResults then gets the same list to rewrite titles for display before they are drawn.
 */
public interface InterfaceDetectorResultsFound {
    void foundResults(List<Classifier.Recognition> results);

    void updateResults(List<Classifier.Recognition> results);
}
