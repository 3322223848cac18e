package com.quabetia.player.listener;

import com.quabetia.player.ExoPlayerWrapper;

/** Builds the renderers of a stream and hands them to the player. */
public interface RendererBuilder {

    void buildRenderers(ExoPlayerWrapper player);
}
