/*
 * Multipurpose pair: each constructor sets one pair of fields (a time with a string or travel
 * mode, two flags, two doubles, or a node with a distance) and leaves the others at null, zero or
 * false.
 */
package com.g.ralvatia.items;

public class Tuple {
    public Node node;
    public double distance;
    public long time;
    public TravelTypes type;
    public double dx, dy;
    public boolean x, y;

    public String value;

    public Tuple(long time, String value){
        this.time = time;
        this.value = value;
    }

    public Tuple(boolean x, boolean y){
        this.x = x;
        this.y = y;
    }

    public Tuple(long time, TravelTypes type){
        this.time = time;
        this.type = type;
    }

    public Tuple(double dx, double dy){
        this.dx = dx;
        this.dy = dy;
    }

    public Tuple(Node node, double distance){
        this.node = node;
        this.distance = distance;
    }
}
