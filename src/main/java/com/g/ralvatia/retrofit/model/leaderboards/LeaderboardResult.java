/*
 * Holds one leaderboard entry as Gson reads it: a count, a hub type, an id, a name and the current
 * user's rank, each mapped from its snake_case key.
 */
package com.g.ralvatia.retrofit.model.leaderboards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardResult {
    @SerializedName("count")
    @Expose
    public Long count;
    @SerializedName("hub_type")
    @Expose
    public String hubType;
    @SerializedName("leaderboard_id")
    @Expose
    public String leaderboardId;
    @SerializedName("leaderboard_name")
    @Expose
    public String leaderboardName;
    @SerializedName("my_rank")
    @Expose
    public Long myRank;

    public Long getCount() {
        return count;
    }

    public String getHubType() {
        return hubType;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getLeaderboardName() {
        return leaderboardName;
    }

    public Long getMyRank() {
        return myRank;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setHubType(String hubType) {
        this.hubType = hubType;
    }

    public void setLeaderboardId(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public void setLeaderboardName(String leaderboardName) {
        this.leaderboardName = leaderboardName;
    }

    public void setMyRank(Long myRank) {
        this.myRank = myRank;
    }
}
