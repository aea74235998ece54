package com.g.ralvatia.chatkit.commons.models;

import androidx.annotation.Nullable;

import com.g.ralvatia.retrofit.model.community.model.Message;

/**
 * Message object implementation with content holder
 */
public interface MessageContentType extends IMessage {

    /**
     * Message object implementation with image holder
     */
    interface Image extends IMessage {
        /**
         * Returns image URL
         *
         * @return image url
         */
        @Nullable
        String getImageUrl();
    }
    
    /**
     * These holders extend IMessage directly, not MessageContentType, so a model implements only
     * the content kinds it carries.
     */
    interface FileInterface extends IMessage {

        /**
         * Returns file
         *
         * @return file object
         */
        @Nullable
        Message.File getFile();
    }

    interface PollInterface extends IMessage {

        /**
         * Returns poll
         *
         * @return Poll object
         */
        @Nullable
        Message.Poll getPoll();


    }

    interface HeaderInterface extends IMessage {
        /**
         * Returns header text
         *
         * @return header text
         */
        @Override
        @Nullable
        String getHeaderText();
    }

}
