/*
 * Gives the ExoPlayer-backed IPlayer its own lookup type for service resolution.
 */
package com.brirevo.relax.player;

public interface IExoPlayer extends IPlayer {
}
