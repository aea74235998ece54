package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.leaderboards.LeaderboardResult;

import java.util.List;

/**
 * Outcome callbacks after a ralvatia is caused, including any leaderboards the user joined.
 */
public interface InterfaceRalvatiaCaused {
    public void ralvatiaCausedSuccessfully();
    public void connectionError();
    public void deleteItem();
    public void leaderboardsJoined(List<LeaderboardResult> leaderboardResultList);
}
