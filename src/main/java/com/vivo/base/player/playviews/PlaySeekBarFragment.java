/*
 * Shows playback progress as a seek bar, with the elapsed time on the left and the total time on
 * the right, and seeks the player when the user releases the thumb. The bar runs on a fixed 0 to
 * 10000 scale, so each conversion multiplies or divides by 10000 against the duration in
 * milliseconds from MusicPlayerHelper. onViewCreated looks up the views, registers an event-bus
 * subscriber and draws the first state; bus events then refresh the bar or the total time, and
 * onDestroyView unregisters the subscriber. isTracking is set while the user holds the thumb and
 * stops playback updates from moving the bar.
 */
package com.vivo.base.player.playviews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.log.DensityUtil;
import app.log.DurationFormatter;
import app.log.PlayerLog;
import app.log.ResourceUtil;

import com.vivo.base.player.R;
import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;

import app.player.MusicPlayerHelper;

import app.eventbus.EventBusBase;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.playback.usecase.MusicStatusUseCase;
import app.playback.usecase.PolicyUseCase;
import app.playback.usecase.PlayingInfoUseCase;
import app.playback.usecase.SeekUseCase;

import kotlin.reflect.AppUtils;

import torviria.util.NightModeUtils;

public class PlaySeekBarFragment extends Fragment {
   public static final int DEFAULT_VALUE = 0;
   public SeekBar seekBar;
   public TextView timeLeftText;
   public TextView timeRightText;
   public boolean isTracking = false;
   public EventSubscriber eventListener;
   public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
         // Falls back to the current song's stored duration when the player reports none; with no
         // song either, the total stays at the player's value.
         long duration = MusicPlayerHelper.getInstance().getDuration();
         long totalDuration = duration;
         if (duration <= 0L) {
            MusicSongBean song = MusicPlayerHelper.getInstance().getCurrentSong();
            totalDuration = duration;
            if (song != null) {
               totalDuration = song.getDuration();
            }
         }

         // Converts bar units to milliseconds, so progress 2500 of a 240000 ms track gives 60000
         // ms; only user drags set the text here, because programmatic changes go through
         // updateProgress, which sets the text itself.
         totalDuration = (long)progress * totalDuration / 10000L;
         if (fromUser) {
            PlaySeekBarFragment.this.updatePositionText((int)totalDuration);
         }

      }

      @Override
      public final void onStartTrackingTouch(SeekBar bar) {
         PlaySeekBarFragment.this.isTracking = true;
      }

      @Override
      public final void onStopTrackingTouch(SeekBar bar) {
         PlaySeekBarFragment.this.isTracking = false;
         long position = bar.getProgress();
         // Uses the player's duration only, without the song fallback above; progress 5000 of a
         // 200000 ms track seeks to 100000 ms.
         position = MusicPlayerHelper.getInstance().getDuration() * position / 10000L;
         StringBuilder message = new StringBuilder();
         message.append("onStopTrackingTouch progress = ");
         message.append(position);
         PlayerLog.debug("PlaySeekBarFragment", message.toString());
         MusicPlayerHelper.getInstance().seekTo(position);
         if (AppUtils.playOutSong == null) {
            MusicPlayerHelper.getInstance().getCurrentSong();
         }

      }
   };

   /**
    * Runs only while a music type is set; the right-hand text and its spoken description both come
    * from the player's duration.
    */
   public final void updateTimeDisplay() {
      if (MusicPlayerHelper.getInstance().getMusicType() != null) {
         int duration = (int)MusicPlayerHelper.getInstance().getDuration();
         if (this.timeRightText != null) {
            // The spoken description counts whole minutes, so an 80-minute track reads 80 minutes,
            // in any time zone.
            int minutes = duration / 60000;
            // For 125000 ms, minutes is 2 and seconds is 125 % 60 = 5; the visible text is
            // formatted from 125 whole seconds.
            int seconds = duration / 1000 % 60;
            TextView textView = this.timeRightText;
            StringBuilder description = new StringBuilder();
            // The description is the resource prefix, then the minutes and the seconds, each
            // followed by its unit character.
            description.append(ResourceUtil.getStringOrEmpty(R.string.talkback_play_play_to));
            description.append(minutes);
            description.append("分");
            description.append(seconds);
            description.append("秒");
            textView.setContentDescription(description.toString());
            String text = DurationFormatter.formatDuration(this.timeRightText.getContext(), duration / 1000);
            this.timeRightText.setText(text);
         }

      }
   }

   /**
    * Takes a position in milliseconds and sets the left text and its spoken description the way
    * updateTimeDisplay does for the total; it does nothing until the view has been looked up.
    */
   public final void updatePositionText(int position) {
      if (this.timeLeftText != null) {
         Context context = this.timeLeftText.getContext();
         // Integer division drops the milliseconds, so 59999 ms shows as 59 seconds.
         long seconds = position / 1000;
         DurationFormatter.formatDuration(context, seconds);
         int minute = position / 60000;
         int second = position / 1000 % 60;
         TextView textView = this.timeLeftText;
         StringBuilder description = new StringBuilder();
         description.append(ResourceUtil.getStringOrEmpty(R.string.talkback_play_play_to));
         description.append(minute);
         description.append("分");
         description.append(second);
         description.append("秒");
         textView.setContentDescription(description.toString());
         String text = DurationFormatter.formatDuration(this.timeLeftText.getContext(), seconds);
         this.timeLeftText.setText(text);
      }
   }

   /**
    * Both values are in the bar's units; seekBar must already have been set by onViewCreated.
    */
   public final void updateProgress(long progress, long secondaryProgress) {
      this.seekBar.setProgress((int)progress);
      this.seekBar.setSecondaryProgress((int)secondaryProgress);
      long duration = MusicPlayerHelper.getInstance().getDuration();
      long totalDuration = duration;
      if (duration <= 0L) {
         MusicSongBean song = MusicPlayerHelper.getInstance().getCurrentSong();
         totalDuration = duration;
         if (song != null) {
            totalDuration = song.getDuration();
         }
      }

      // The left text is derived back from bar units with the same duration fallback as
      // onProgressChanged, so drags and playback updates show the same time.
      this.updatePositionText((int)(progress * totalDuration / 10000L));
   }

   public final void refreshSeekBar() {
      // Skipped while the user holds the thumb, so playback updates don't pull it away from the
      // finger.
      if (!this.isTracking) {
         long duration = MusicPlayerHelper.getInstance().getDuration();
         long position = MusicPlayerHelper.getInstance().getPosition();
         long percentPosition;
         // A duration under 0.01 counts as none and puts the bar at 0, which also avoids dividing
         // by zero; otherwise a position of 30000 in 120000 ms gives 2500.
         if ((double)duration < 0.01D) {
            percentPosition = 0L;
         } else {
            percentPosition = position * 10000L / duration;
         }

         long buffer = MusicPlayerHelper.getInstance().getCachePercent();
         StringBuilder message = new StringBuilder();
         message.append("updateMusicSeekBar duration = ");
         message.append(duration);
         message.append("; percentPosition = ");
         message.append(percentPosition);
         message.append("; buffer = ");
         message.append(buffer);
         PlayerLog.debug("PlaySeekBarFragment", message.toString());
         this.updateProgress(percentPosition, buffer);
      }
   }

   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      this.seekBar.setThumb(ResourceUtil.getDrawableOrNull(R.drawable.play_seek_bar_thumb));
      // The old progress drawable's bounds are copied onto the new one so it draws at the same
      // size before the next layout.
      Rect bounds = this.seekBar.getProgressDrawable().getBounds();
      this.seekBar.setProgressDrawable(ResourceUtil.getDrawableOrNull(R.drawable.play_skin_seek_bar_progress_time_young));
      this.seekBar.getProgressDrawable().setBounds(bounds);
      TextView textView = this.timeLeftText;

      int color;
      try {
         // If the color lookup throws, 0 is used, which is fully transparent.
         color = ContextCompat.getColor(AppUtils.getAppContext(), R.color.black_4d);
      } catch (Exception e) {
         color = 0;
      }

      textView.setTextColor(color);
      textView = this.timeRightText;

      try {
         color = ContextCompat.getColor(AppUtils.getAppContext(), R.color.black_4d);
      } catch (Exception e) {
         color = 0;
      }

      textView.setTextColor(color);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching; the fragment adds the view to its container itself.
      return inflater.inflate(R.layout.fragment_play_seekbar_default, container, false);
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Null if onViewCreated never ran; unregistering stops bus events from reaching a fragment
      // whose views are gone.
      if (this.eventListener != null) {
         this.eventListener.unregister();
      }

   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The views are looked up only while an activity is attached.
      if (this.getActivity() != null) {
         this.seekBar = view.findViewById(R.id.seek_bar_view);
         this.seekBar.setThumb(ResourceUtil.getDrawableOrNull(R.drawable.play_seek_bar_thumb));
         SeekBar bar = this.seekBar;
         // 6 dp rounded to pixels: at density 3 this is 18.5, which the cast turns into 18.
         bar.setThumbOffset((int)(DensityUtil.getDensity() * 6.0F + 0.5F));
         this.seekBar.setProgressDrawable(ResourceUtil.getDrawableOrNull(R.drawable.play_skin_seek_bar_progress_time_young));
         // Sets the 0 to 10000 scale that every conversion in this class uses.
         this.seekBar.setMax(10000);
         this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
         NightModeUtils.setNightMode(this.seekBar);
         this.timeLeftText = view.findViewById(R.id.play_time_left);
         NightModeUtils.setNightMode(this.timeLeftText);
         this.timeRightText = view.findViewById(R.id.play_time_right);
         NightModeUtils.setNightMode(this.timeRightText);
      }

      // Registered once the views exist, then refreshed at once so the bar shows the current state
      // before any event arrives.
      this.eventListener = new PlaySeekBarFragment.EventSubscriber();
      this.eventListener.register();
      this.updateTimeDisplay();
      this.refreshSeekBar();
   }

   /**
    * Receives playback events on the main thread and sends each kind to the matching refresh.
    */
   public final class EventSubscriber extends EventBusBase {
      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onEvent(PolicyUseCase.PolicyResponseValues responseValue) {
         if (responseValue == null) {
            PlayerLog.error("PlaySeekBarFragment", "null responseValue");
         } else if (responseValue instanceof PlayingInfoUseCase.PlayingInfoResponseValue) {
            PlaySeekBarFragment.this.refreshSeekBar();
         } else if (responseValue instanceof MusicStatusUseCase.MusicStatusResponseValue) {
            MusicStatus status = ((MusicStatusUseCase.MusicStatusResponseValue)responseValue).musicStatus;
            // The total time is redrawn only when the song changes or the player enters the
            // playing state; other status changes are ignored.
            if (status.isCurrentSongChanged()) {
               PlaySeekBarFragment.this.updateTimeDisplay();
            } else if (status.isPlayerStateChanged() && MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_PLAYING == status.getPlayerState()) {
               PlaySeekBarFragment.this.updateTimeDisplay();
            }
         } else if (responseValue instanceof SeekUseCase.SeekResponseValue) {
            SeekUseCase.SeekResponseValue seekValues = (SeekUseCase.SeekResponseValue)responseValue;
            long buffer = MusicPlayerHelper.getInstance().getCachePercent();
            long duration = MusicPlayerHelper.getInstance().getDuration();
            long position = seekValues.position;
            StringBuilder message = new StringBuilder();
            message.append("onEventSeekTo percentPosition = ");
            message.append(position);
            message.append("; buffer = ");
            message.append(buffer);
            message.append("; duration = ");
            message.append(duration);
            PlayerLog.debug("PlaySeekBarFragment", message.toString());
            // duration is reused to hold bar units: a seek to 45000 in a 180000 ms track gives
            // 2500, and a duration under 0.01 gives 0.
            if ((double)duration < 0.01D) {
               duration = 0L;
            } else {
               duration = position * 10000L / duration;
            }

            PlaySeekBarFragment.this.updateProgress(duration, buffer);
         }
      }
   }
}
