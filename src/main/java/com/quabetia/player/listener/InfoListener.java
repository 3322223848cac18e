package com.quabetia.player.listener;

/** Hears the player's statistics. */
public interface InfoListener {

    void onDroppedFrames(int count, long elapsed);
}
