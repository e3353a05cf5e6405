/*
 * Lets other code ask the main screen which bottom tab is currently selected.
 */
package com.db.agent.activity.main;

public interface IMainTab {
    int getCurrentTab();
}
