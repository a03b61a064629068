/*
 * Registers a service that plays media through one ExoPlayer built from the application context
 * when this object is created. All four commands act on that same player instance.
 */
package com.brirevo.relax.player.impl;

import android.content.Context;
import android.net.Uri;

import com.common.component.annotation.Service;
import com.common.config.AppConfig;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.brirevo.relax.player.IExoPlayer;

@Service
public class ExoPlayerImpl implements IExoPlayer {

  private final Context context = AppConfig.getInstance().getContext();
  private final ExoPlayer exoPlayer = new ExoPlayer.Builder(context).setMediaSourceFactory(new DefaultMediaSourceFactory(context)).build();

  @Override
  public void play(Uri uri) {
    // The player is stopped only while it is actively playing. In every case, setMediaItem then
    // replaces the current item with the new one.
    if (exoPlayer.isPlaying()) {
      exoPlayer.stop();
    }
    MediaItem mediaItem = MediaItem.fromUri(uri);

    exoPlayer.setMediaItem(mediaItem);
    // prepare must come before play so the new item is loaded from the default media source
    // factory.
    exoPlayer.prepare();
    exoPlayer.play();
  }

  @Override
  public void stop() {
    if (exoPlayer != null) {
      exoPlayer.stop();
    }
  }

  @Override
  public void pause() {
    if (exoPlayer != null) {
      exoPlayer.pause();
    }
  }

  @Override
  public void resume() {
    // Calling resume on a player that is already playing does nothing.
    if (exoPlayer != null && !exoPlayer.isPlaying()) {
      exoPlayer.play();
    }
  }
}
