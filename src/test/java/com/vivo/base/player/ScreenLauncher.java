package com.vivo.base.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.log.DeviceTypeUtil;
import app.player.MusicPlayerHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The program's start command (README, "Run the player screen"). Robolectric is the host: it
 * creates the application from the manifest, opens MainActivity with ACTION_VIEW on the audio file
 * -Dscreen.file, lets the main looper run, prints what the screen shows and writes a PNG of it
 * (-Dscreen.png); then it presses the views named in -Dscreen.press in order (view ids such as
 * play_pause_btn, android:button1 for a dialog button, back for the back key), printing the
 * screen after each. -Dscreen.device (phone, tablet or foldable) is the device type the ROM gives. Robolectric's MediaPlayer plays the file, with its duration read from the
 * file. Not a test: surefire runs it only when named with -Dtest=ScreenLauncher.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi", shadows = ScreenLauncher.BindMarkingInstrumentation.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLauncher {
    /**
     * Toasts already printed. A toast is printed only when the shown count grows past this list,
     * so one toast is not repeated after every press.
     */
    private final List<String> toasts = new ArrayList<>();
    /** The services the host started, one running instance a class, as on a device. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The app's MediaPlayers: music is active while one of them plays. */
    private static final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Grows with each start, so every startCommand gets a new id, as on a device.
     */
    private static int startId;

    /**
     * Robolectric's Instrumentation, which also lists a bind's intent among the started services;
     * this one marks those intents, since a device starts no service for a bind.
     */
    @Implements(Instrumentation.class)
    public static class BindMarkingInstrumentation extends ShadowInstrumentation {
        /**
         * Matched by identity, not equality: only the very intent object passed to bindService is
         * skipped, never an equal start intent.
         */
        static final Set<Intent> binds = Collections.newSetFromMap(new IdentityHashMap<>());

        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            binds.add(intent);
            return super.bindService(intent, connection, flags);
        }
    }

    @BeforeClass
    public static void host() {
        // The player engine is a bound service; Robolectric binds it only when asked to.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @Test
    public void run() throws Exception {
        // Without -Dscreen.file the path is the working directory, which is not a file, so the run
        // stops here.
        File file = new File(System.getProperty("screen.file", "")).getAbsoluteFile();
        if (!file.isFile()) {
            throw new FileNotFoundException("no audio file: -Dscreen.file=" + file);
        }
        String png = System.getProperty("screen.png", "target/screen.png");
        // Milliseconds of clock to run after launch and after each press; 2000 unless -Dscreen.run
        // sets it.
        int runMillis = Integer.getInteger("screen.run", 2000);
        Uri uri = Uri.fromFile(file);
        ShadowMediaPlayer.MediaInfo mediaInfo = new ShadowMediaPlayer.MediaInfo(durationOf(file), 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()), mediaInfo);
        // Registered under both the URI and the plain path, so either form of data source gets the
        // duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), mediaInfo);
        // Set before the activity exists, so every player the app creates is watched.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String device = System.getProperty("screen.device", "phone");
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        run(runMillis);
        // The device type the ROM would give (the host's own build counts as a tablet).
        DeviceTypeUtil.deviceType = device;
        DeviceTypeUtil.tabletFlag = device.equals("tablet");
        DeviceTypeUtil.foldableFlag = device.equals("foldable");

        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/*");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        run(runMillis);
        show("launch: ACTION_VIEW " + uri, activity, png);

        // An unset property splits into one empty name, which is skipped below.
        String[] presses = System.getProperty("screen.press", "").split(",");
        int step = 0;
        for (String press : presses) {
            if (press.trim().isEmpty()) {
                continue;
            }
            press(activity, press.trim());
            run(runMillis);
            step++;
            // target/screen.png becomes target/screen-1.png, then -2 and so on. A name without
            // .png gets -1.png appended.
            show("press " + press.trim(), activity, png.replaceFirst("(\\.png)?$", "-" + step + ".png"));
        }
    }

    /** The file's length in ms as the JDK's audio reader gives it (WAV, AIFF, AU), else 0. */
    private static int durationOf(File file) {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            // Multiplying by 1000 before dividing keeps the milliseconds: 80,000 frames at 8,000
            // Hz give 10,000 ms.
            return (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
        } catch (Exception e) {
            System.out.println("no duration read from " + file + ": " + e);
            // Files the JDK cannot read, such as MP3, get duration 0.
            return 0;
        }
    }

    /**
     * Moves the clock in steps, starts the services the app asks for and reports music active while
     * one of the app's MediaPlayers plays, as a device does. After each step the app's
     * own looper threads (play logic, engine) finish what is due before the clock moves on, so
     * what the screen shows does not depend on how busy the machine is; pool threads get a pause.
     */
    private static void run(int millis) throws InterruptedException {
        for (int t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The flag is set anew each step from the app's players; Robolectric's AudioManager
            // reports only what it is given.
            shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                    .setIsMusicActive(players.stream().anyMatch(MediaPlayer::isPlaying));
            idleAppThreads();
            // Threads without a Looper, such as pool threads, get 20 ms of real time instead.
            Thread.sleep(20);
            Intent service;
            // Services the app started during this step are created or handed their intent before
            // the clock moves on.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(service);
            }
        }
        // Delivers what the threads posted to the main thread in the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleAppThreads() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The clock above moves the main looper. A thread that has ended can run nothing.
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Creates a started service once and hands each later start intent to that instance; skips binds. */
    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        // remove clears the mark, so each bind intent is skipped exactly once.
        if (BindMarkingInstrumentation.binds.remove(intent)) {
            return;
        }
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                // Created only on the first start of a class. Later starts reach the same
                // instance, which is never destroyed here.
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        } catch (Exception e) {
            System.out.println("service not started: " + intent + ": " + e);
        }
    }

    private static void press(MainActivity activity, String name) {
        if (name.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        boolean framework = name.startsWith("android:");
        // "android:button1" drops its 8-character prefix, and button1 is looked up among the
        // framework's ids.
        int id = activity.getResources().getIdentifier(framework ? name.substring(8) : name, "id",
                framework ? "android" : activity.getPackageName());
        // A showing dialog is searched first, since it covers the screen and takes the press.
        Dialog dialog = showingDialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null && activity.getWindow().getDecorView() != null) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            System.out.println("no view " + name + " on the screen");
            return;
        }
        view.performClick();
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void show(String step, MainActivity activity, String png) throws Exception {
        System.out.println("== " + step);
        if (activity.isFinishing() || activity.isDestroyed()) {
            // wasKilled tells whether the app ended its own process on the way out.
            System.out.println("screen    : closed" + (ShadowProcess.wasKilled(Process.myPid()) ? ", process ended" : ""));
        } else if (activity.mContentLayout == null) {
            // No content layout means the launch showed no player views, so the launch type is
            // printed instead.
            System.out.println("screen    : no player views (launch type "
                    + (kotlin.reflect.AppUtils.playOutLauncher != null ? kotlin.reflect.AppUtils.playOutLauncher.musicType.getType() : "none") + ")");
        } else {
            System.out.println("track     : " + text(activity, R.id.play_track_name));
            System.out.println("size      : " + text(activity, R.id.play_track_size));
            int icon = shadowOf(activity.mPlayPauseButton.getDrawable()).getCreatedFromResId();
            System.out.println("button    : " + (icon == R.drawable.ic_imusic_icon_playing_pause ? "pause icon"
                    : icon == R.drawable.ic_imusic_icon_playing_play ? "play icon" : "icon " + icon));
            SeekBar seekBar = activity.findViewById(R.id.seek_bar_view);
            System.out.println("seek bar  : " + text(activity, R.id.play_time_left) + " / "
                    + text(activity, R.id.play_time_right) + " (" + seekBar.getProgress() + "/" + seekBar.getMax() + ")");
        }
        System.out.println("player    : " + (MusicPlayerHelper.getInstance().isPlaying() ? "playing"
                : MusicPlayerHelper.getInstance().isPaused() ? "paused" : "not playing"));
        Dialog dialog = showingDialog();
        System.out.println("dialog    : " + (dialog == null ? "-" : texts(dialog.getWindow().getDecorView())));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && ShadowToast.shownToastCount() > toasts.size()) {
            toasts.add(toast);
            System.out.println("toast     : " + toast);
        }
        // Taking the next started activity removes it, so each start is printed once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started   : " + started.getAction() + (inner == null ? "" : " of " + inner.getAction()
                    + " " + inner.getParcelableExtra(Intent.EXTRA_STREAM)));
        }
        // A destroyed activity's window is not drawn.
        if (!activity.isDestroyed()) {
            writePng(activity, dialog, new File(png));
            System.out.println("png       : " + png);
        }
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "-" : "\"" + view.getText() + "\"";
    }

    /** The texts of a view tree, in layout order. */
    private static String texts(View view) {
        // Hidden views and their subtrees add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out; the others are bracketed so that neighbours stay apart.
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                builder.append(texts(group.getChildAt(i)));
            }
        }
        return builder.toString();
    }

    /** Draws the screen, and a showing dialog over it where its window sits. */
    private static void writePng(Activity activity, Dialog dialog, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // A window never laid out has zero size. It is measured to the display so that the bitmap
        // has a size.
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
            layout(decor, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            if (dialogDecor.getWidth() == 0) {
                layout(dialogDecor, width, height);
            }
            // 0x66 is about 40% black laid over the screen behind the dialog.
            canvas.drawColor(0x66000000);
            // A bottom-gravity dialog sits on the lower edge; any other dialog is centered both
            // ways.
            boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            canvas.translate((width - dialogDecor.getWidth()) / 2f,
                    bottom ? height - dialogDecor.getHeight() : (height - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        // The directory may not exist yet, for example target before a build.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void layout(View view, int width, int height) {
        // AT_MOST lets a view take its content's size up to the screen, so a dialog keeps its own
        // width for centering.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
