/*
 * Plays media through one LibVLC and one MediaPlayer, built in the constructor with the app
 * context. @Service lets ServiceUtil hand the instance out under IVlcPlayer. play replaces
 * whatever is playing. pause and resume act only when the player is not already in the requested
 * state.
 */
package com.brirevo.relax.player.impl;

import android.net.Uri;
import android.os.Build;

import com.common.component.annotation.Service;
import com.common.config.AppConfig;
import com.common.exceptions.ServerRuntimeException;
import com.brirevo.relax.player.IVlcPlayer;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

@Service
public class VlcPlayerImpl implements IVlcPlayer {

  private final LibVLC libVLC;

  private final MediaPlayer mediaPlayer;

  /**
   * Put in front of a bare path to make a file URI on releases below Android 11.
   */
  private final static String PREFIX = "file://";

  /**
   * Late frames are neither dropped nor skipped, and logging is verbose at level 2. One LibVLC and
   * one MediaPlayer are shared by every call.
   */
  public VlcPlayerImpl() {
    ArrayList<String> options = new ArrayList<>();
    options.add("--no-drop-late-frames");
    options.add("--no-skip-frames");
    options.add("--verbose=2");
    this.libVLC = new LibVLC(AppConfig.getInstance().getContext(), options);
    this.mediaPlayer = new MediaPlayer(libVLC);
  }

  @Override
  public void play(String url) {
    Uri uri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      uri = validUrl(url);
    } else {
      validUrl(url);
      uri = Uri.parse(PREFIX + url);
    }
    play(uri);
  }

  @Override
  public void play(Uri uri) {
    // Any current playback is stopped first, so the new media takes its place.
    stop();
    if (mediaPlayer == null) {
      throw new ServerRuntimeException("no player found!");
    }
    Media media = new Media(libVLC, uri);
    mediaPlayer.setMedia(media);
    media.release();
    mediaPlayer.play();
  }


  @Override
  public void stop() {
    if (this.mediaPlayer != null) {
      this.mediaPlayer.stop();
    }
  }

  @Override
  public void pause() {
    if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
      this.mediaPlayer.pause();
    }
  }

  @Override
  public void resume() {
    // play is called whenever the player is not playing, which includes after stop.
    if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
      this.mediaPlayer.play();
    }
  }
}
