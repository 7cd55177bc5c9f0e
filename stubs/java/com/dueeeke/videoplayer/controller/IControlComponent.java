package com.dueeeke.videoplayer.controller;

/**
 * Plain stand-in for DKVideoPlayer (a player): a view on the controller that follows the play
 * state.
 */
public interface IControlComponent {
    /**
     * The library's interface has more callbacks; only this one exists here.
     */
    void onPlayStateChanged(int playState);
}
