/*
 * Single callback delivering a Highway object once one is returned.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.items.Highway;

public interface HighwayReturnedController {
    public void highwayReturned(Highway highway);
}
