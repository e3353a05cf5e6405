package com.db.agent.common.ui.widget.trimmer;

/**
 * A callback which triggering VideoTrimmer functions
 */
public interface IVideoTrimmerView {
  /**
   * Cleans up the trimmer view.
   * */
  void onDestroy();
}
