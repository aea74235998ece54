/*
 * Message record holding body, user name, data type, timestamp, id and picture URL. The sending
 * flag starts false, and setSending only ever sets it to true.
 */
package com.g.ralvatia.items;

public class Message {

    public long datetime,

            id;

    public int data_type;

    public String body,

            user_name,

            profilePicURL;

    public boolean sending;

    public Message(String body, String user_name, int data_type, long datetime, long id, String profilePicURL){

        this.body = body;

        this.user_name = user_name;

        this.data_type = data_type;

        this.datetime = datetime;

        this.id = id;

        this.profilePicURL = profilePicURL;


    }


    public void setSending(){

        this.sending = true;

    }
}
