package com.g.ralvatia.items;

/**
 * Mutable 2D point with double coordinates.
 */
public class DoublePoint {

    public double x;
    public double y;

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
