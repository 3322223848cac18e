package com.quabetia.player.listener;

/** The library caller's view of the playback state. */
public interface QuabetiaPlayerState {

    void stateIDLE();

    void statePREPARING();

    void stateBUFFERING();

    void stateREADY();

    void stateENDED();

    void stateUNKNOWN();
}
