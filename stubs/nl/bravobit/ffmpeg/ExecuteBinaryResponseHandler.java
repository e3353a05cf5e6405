// Stand-in for the bravobit FFmpeg library: result callbacks, delivered on the main thread.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }
}
