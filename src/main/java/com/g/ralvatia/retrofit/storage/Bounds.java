package com.g.ralvatia.retrofit.storage;

/**
 * Bounding box of a hub; the same JSON as the dimensions' Bounds (missing values read as 0.0).
 */
public class Bounds extends com.g.ralvatia.retrofit.model.hub_dimensions.Bounds {
}
