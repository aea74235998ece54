/*
 * Pairs any outbox entry, held as a plain Object, with an uploading flag, so entries of different
 * kinds can sit in one list; callers cast getObject back to the right type.
 */
package com.g.ralvatia.outbox;

public class OutboxItem {
    public Object object;
    public boolean uploading ;

    public OutboxItem(Object object, boolean uploading) {
        this.object = object;
        this.uploading = uploading;
    }

    public Object getObject() {
        return object;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
