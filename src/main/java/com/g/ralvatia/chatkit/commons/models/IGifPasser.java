/*
 * Callback reporting a loading state, an error, or a GIF URL with its preview.
 */
package com.g.ralvatia.chatkit.commons.models;

public interface IGifPasser {
    void OnResult(String gifUrl, String preview);

    void OnLoading();

    void onError();
}
