/*
 * Gives the VLC-backed IPlayer its own lookup type for service resolution.
 */
package com.brirevo.relax.player;

public interface IVlcPlayer extends IPlayer {
}
