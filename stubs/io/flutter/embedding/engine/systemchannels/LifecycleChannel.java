// Stand-in for Flutter's LifecycleChannel: there is no Dart side to tell, so the calls do nothing.
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {
    public void appIsPaused() {
    }

    public void appIsResumed() {
    }
}
