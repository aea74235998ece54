/*
 * One poll answer as Gson reads it: its text and id, the users who chose it, and how many did.
 */
package com.g.ralvatia.retrofit.model.polls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Answer {
    @SerializedName("answered_users")
    @Expose
    public List<String> answeredUsers = null;
    @SerializedName("answer_text")
    @Expose
    public String answerText;
    @SerializedName("number_answered")
    @Expose
    public Integer numberAnswered;
    @SerializedName("answer_id")
    @Expose
    public Integer answerId;

    public Integer getAnswerId() {
        return answerId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public List<String> getAnsweredUsers() {
        return answeredUsers;
    }

    public Integer getNumberAnswered() {
        return numberAnswered;
    }

    public void setAnswerId(Integer answerId) {
        this.answerId = answerId;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setAnsweredUsers(List<String> answeredUsers) {
        this.answeredUsers = answeredUsers;
    }

    public void setNumberAnswered(Integer numberAnswered) {
        this.numberAnswered = numberAnswered;
    }
}
