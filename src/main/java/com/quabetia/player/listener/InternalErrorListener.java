package com.quabetia.player.listener;

/** Hears the player's internal errors. */
public interface InternalErrorListener {

    void onRendererInitializationError(Exception e);
}
