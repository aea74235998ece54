/*
 * Gson response model with a success value, a message and the list of leaderboard entries read
 * from the "leaderboards" key.
 */
package com.g.ralvatia.retrofit.model.leaderboards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CauseRalvatiaModel {
    @SerializedName("success")
    @Expose
    public Long success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("leaderboards")
    @Expose
    public List<LeaderboardResult> leaderboardResults = new ArrayList<>();

    public void setLeaderboardResults(List<LeaderboardResult> leaderboardResults) {
        this.leaderboardResults = leaderboardResults;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Long success) {
        this.success = success;
    }

    public List<LeaderboardResult> getLeaderboardResults() {
        return leaderboardResults;
    }

    public String getMessage() {
        return message;
    }

    public Long getSuccess() {
        return success;
    }
}
