package com.vivo.base.player.common.playlogic.common.entities;

/**
 * Kinds of play requests the play logic can receive.
 */
public enum PlayAction {

  /**
   * play next
   */
  PLAY_NEXT,

  /**
   * play previous
   */
  PLAY_PREVIOUS,

  /**
   * play online audiobook
   */
  PLAY_AUDIOBOOK,

  /**
   * play local audiobook
   */
  PLAY_LOCAL_AUDIOBOOK,

  /**
   * play fm
   */
  PLAY_FM,

  /**
   * play online playlist
   */
  PLAY_ONLINE_LIST,

  /**
   * play local playlist
   */
  PLAY_LOCAL_LIST,

  /**
   * play normal radio
   */
  PLAY_NORMAL_RADIO,

  /**
   * play pick or eat radio
   */
  PLAY_PICK_EAT_RADIO,

  /**
   * play offline radio
   */
  PLAY_OFFLINE_RADIO,

  /**
   * play private radio
   */
  PLAY_PRIVATE_RADIO,

  /**
   * play cue list
   */
  PLAY_CUE_LIST,

  /**
   * play certain position in current playlist
   */
  PLAY_PLAYLIST_BY_POSITION,

  /**
   * The lone semicolon lets constants be appended without editing the previous line.
   */
  ;
}
