/*
 * Defines the player operations and a factory that picks a player by name. String URLs go through
 * validUrl before the Uri overload runs.
 */
package com.brirevo.relax.player;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.common.component.ServiceUtil;
import com.common.config.AppConfig;
import com.common.exceptions.ServerRuntimeException;

public interface IPlayer {


  static final String EXO = "exo";
  static final String VLC = "vlc";

  void play(Uri uri);

  default void play(String url) {
    play(validUrl(url));
  }

  /**
   * Fails with a ServerRuntimeException if the text does not parse, if no DocumentFile can be made
   * for it, or if it names a directory.
   */
  default Uri validUrl(String url) {
    Uri uri = Uri.parse(url);
    if (uri == null) {
      throw new ServerRuntimeException("url 不正确");
    }
    DocumentFile file = DocumentFile.fromSingleUri(AppConfig.getInstance().getContext(), uri);
    if (file == null) {
      throw new ServerRuntimeException("资源不存在");
    }
    if (file.isDirectory()) {
      throw new ServerRuntimeException("资源格式不正确");
    }
    return uri;
  }

  void stop();

  void pause();

  void resume();


  /**
   * Only "vlc" and "exo" resolve a player. Any other name throws, and a null name throws
   * NullPointerException from the String switch.
   */
  static IPlayer getInstance(String player) {
    switch (player) {
      case VLC:
        return ServiceUtil.getService(IVlcPlayer.class);
      case EXO:
        return ServiceUtil.getService(IExoPlayer.class);
      default:
        throw new ServerRuntimeException("no player found:" + player);
    }
  }

}
