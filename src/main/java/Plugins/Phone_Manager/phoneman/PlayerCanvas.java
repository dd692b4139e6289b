/*
 * Plays one audio file full screen through an MMAPI Player and draws the file name, the player
 * state, elapsed time or progress, the volume and the clock. open builds the canvas, stores the
 * display, return screen and path, shows it and starts playback. Key releases then drive resume,
 * stop, seeking, volume, the backlight and stepping through the public playlist. Every track
 * change runs releasePlayer and then startPlayer, and the static savedVolume and savedMute carry
 * the volume settings from one player to the next, even across canvases. A timer runs a
 * RepaintTask for this canvas every second until returnToList cancels it.
 */
package Plugins.Phone_Manager.phoneman;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import Plugins.Phone_Manager.com.telecom.FileInfo;
import midlettocoreletlib.lcdui.Canvas;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.List;

/**
 * Холст предназначен для воспроизведения аудио.
 */
public final class PlayerCanvas extends Canvas implements PlayerListener {

    private Display display;
    private Displayable returnScreen;
    private Player player = null;
    private Timer timer;
    private String path;
    private VolumeControl volume;
    // Плейлист
    public Vector playlist = null;
    /**
     * Position in playlist. open sets it to 0 after starting, and the -5 and -2 branches step it
     * with wrap-around.
     */
    public int index = -1;
    /**
     * -1 means no level has been saved yet, so startPlayer leaves the new player at its default
     * volume.
     */
    private static int savedVolume = -1;
    /**
     * Static, so it applies to every canvas. When true, END_OF_MEDIA moves on to the next playlist
     * entry.
     */
    public static boolean autoAdvance = true;
    private boolean backlightOn = true;
    private static boolean savedMute = false;


    PlayerCanvas() {
        setFullScreenMode(true);
        // Запустить таймер для обновления изображения
        timer = new Timer();
        // The first run comes after 1000 ms, then one every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(new RepaintTask(this), 1000, 1000);
    }


    // Обработчик событий
    public final void playerUpdate(Player player, String event, Object eventData) {
        // При любом событии плеера перерисовать экран
        repaint();
        // Если воспроизведение окончено, автоматически перейти к следующей мелодии
        if (event == PlayerListener.END_OF_MEDIA && autoAdvance) {
            // Reuses the -5 key branch, so the end of a track advances exactly as that key press
            // would, wrapping to the first entry after the last.
            keyReleased(-5);
        }
    }


    // Нарисовать содержимое
    public final void paint(Graphics g) {

        // Зона окна
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Зона содержимого
        g.setColor(0x4080FF);
        // Everything from y = 44 down gets the content colour. The band above holds the soft key
        // icons and the sound icon.
        g.fillRect(0, 44, getWidth(), getHeight());

        // Значок левой программной клавиши
        g.drawImage(Resources.leftSoftKeyIcon, 8, 8, 0);

        // Кнопка "Звук"
        if (volume != null) {
            if (volume.isMuted() == false) {
                g.drawImage(Resources.soundOnIcon, (getWidth() - Resources.soundOnIcon.getWidth()) / 2, 12, 0);
            } else {
                g.drawImage(Resources.soundOffIcon, (getWidth() - Resources.soundOffIcon.getWidth()) / 2, 12, 0);
            }
        }

        // Значок правой программной клавиши
        g.drawImage(Resources.rightSoftKeyIcon, getWidth() - Resources.rightSoftKeyIcon.getWidth() - 8, 8, 0);

        // Название воспроизводимого файла
        g.setColor(0xFFFF00);
        String name = path;
        // Keeps only the part after the last slash, so "/Music/a.mp3" gives "a.mp3". A path with
        // no slash is shown whole.
        int pos = name.lastIndexOf('/');
        if (pos != -1) {
            name = name.substring(pos + 1, name.length());
        }
        g.drawString(name, 8, 48, 0);

        // Состояние
        String state = "Закрыт";
        if (player != null) {
            // A state not listed here, such as CLOSED, leaves the text "Закрыт".
            switch (player.getState()) {
                case Player.UNREALIZED: {
                    state = "Ожидание";
                    break;
                }
                case Player.REALIZED: {
                    state = "Загрузка";
                    break;
                }
                case Player.PREFETCHED: {
                    state = "Остановлен";
                    break;
                }
                case Player.STARTED: {
                    state = "Воспроизведение";
                    break;
                }
            }
            g.drawString(state, 8, 48 + g.getFont().getHeight(), 0);
            // Вывод относительного и полного времени воспроизведения файла в mp3
            long durationSec, durationMin;
            durationMin = 0;
            if (name.toUpperCase().endsWith(".MP3") && player.getState() == Player.STARTED) {
                // Duration and media time are in microseconds, so dividing by 1,000,000 gives
                // whole seconds. For example, a duration of 245,000,000 gives 4 minutes and 5
                // seconds, drawn as "04:05".
                long seconds = player.getDuration() / 1000000;
                durationMin = seconds / 60;
                durationSec = seconds - durationMin * 60;
                seconds = player.getMediaTime() / 1000000;
                long timeMin = seconds / 60;
                long timeSec = seconds - timeMin * 60;
                String timeMinText = "";
                String timeSecText = "";
                String durationSecText = "";
                String durationMinText = "";
                if (timeMin < 10L) {
                    timeMinText = "0" + timeMin;
                } else {
                    timeMinText = "" + timeMin;
                }
                if (timeSec < 10L) {
                    timeSecText = "0" + timeSec;
                } else {
                    timeSecText = "" + timeSec;
                }
                if (durationMin < 10L) {
                    durationMinText = "0" + durationMin;
                } else {
                    durationMinText = "" + durationMin;
                }
                if (durationSec < 10L) {
                    durationSecText = "0" + durationSec;
                } else {
                    durationSecText = "" + durationSec;
                }
                g.drawString(timeMinText + ":" + timeSecText + " / " + durationMinText + ":" + durationSecText, 8, 48 + 2 * g.getFont().getHeight(), 0);
            } else if (player.getState() == Player.STARTED) {
                // Прогресс-индикатор воспроизведения всех остальных файлов
                long cnt = player.getMediaTime() / 1000000;
                // The value drawn is the elapsed time in whole seconds, clamped to 100 before the
                // percent sign is added.
                if (cnt > 100) {
                    cnt = 100;
                }
                g.drawString("" + cnt + "%", 8, 48 + 2 * g.getFont().getHeight(), 0);
            }
            // Громкость
            if (volume != null) {
                // The level is on the MMAPI scale of 0 to 100.
                int level = volume.getLevel();
                g.drawString("Громкость: " + level + "%", 8, 48 + 3 * g.getFont().getHeight(), 0);
            }
        }
        // Текущее время
        Calendar aCalendar = Calendar.getInstance();
        // Hours and minutes are padded by twoDigits, so 9:05 is drawn as "09:05".
        String tm = twoDigits(aCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(aCalendar.get(Calendar.MINUTE));
        // Отцентрировать его
        int textWidth = g.getFont().stringWidth(tm);
        // Нарисовать его
        g.setColor(0xFFFF00);
        // Centred horizontally and placed one font height above the bottom edge.
        g.drawString(tm, (getWidth() - textWidth) / 2, getHeight() - g.getFont().getHeight(), 0);
    }


    /**
     * Pads values below 10 with a leading zero: 7 gives "07" and 12 gives "12".
     */
    static String twoDigits(int val) {
        if (val < 10) {
            return "0" + val;
        } else {
            return "" + val;
        }
    }


    // Обработчик событий
    protected final void keyReleased(int keyCode) {

        // The branches are tested in order and at most one runs. The volume, mute and seek
        // branches act only while the player is STARTED; in any other state those keys match none
        // of the later tests and nothing happens.
        if (keyCode == Canvas.KEY_NUM0) {
            // Клавиша "0" - вернуться к списку
            returnToList();

        } else if (keyCode == -21) {
            // Левая программная клавиша - "В список"
            returnToList();

        } else if (keyCode == -22) {
            // Правая программная клавиша - "Заново"
            releasePlayer();
            // Restarts the current path from the beginning with a new player.
            startPlayer();

        } else if (player != null && player.getState() == Player.STARTED && keyCode == Canvas.KEY_STAR) {
            // Клавиша "*" - тише
            volume.setMute(false);
            // VolumeControl clamps levels to the range 0 to 100, so repeated presses stop at the
            // limits. Unmuting first makes the change audible.
            volume.setLevel(volume.getLevel() - 10);

        } else if (player != null && player.getState() == Player.STARTED && keyCode == Canvas.KEY_POUND) {
            // Клавиша "#" - громче
            volume.setMute(false);
            volume.setLevel(volume.getLevel() + 10);

        } else if (player != null && player.getState() == Player.STARTED && keyCode == Canvas.KEY_NUM2) {
            // Клавиша "2" - включить/выключить звук
            volume.setMute(!volume.isMuted());

        } else if (keyCode == -1) {
            // Продолжить воспроизведение с текущей позиции
            if (player != null && player.getState() == Player.PREFETCHED) {
                try {
                    player.start();
                } catch (MediaException ex) {}
            }

        } else if (keyCode == -6) {
            // Прекратить воспроизведение
            if (player != null && player.getState() == Player.STARTED) {
                try {
                    player.stop();
                } catch (MediaException ex) {}
            }

        } else if (keyCode == -5) {
            // Следующий файл плейлиста
            if (playlist.size() != 0) {
                // Wraps past the end: with 3 entries, index 2 becomes 3 and is reset to 0.
                // playlist must have been assigned before this key arrives, since size() is called
                // on it.
                index++;
                if (index > playlist.size() - 1) {
                    index = 0;
                }
                // Releasing first saves the current volume and mute state, and the new player
                // takes them over.
                releasePlayer();
                // The concatenation turns the stored element into its string form.
                path = "" + playlist.elementAt(index);
                startPlayer();
            }

        } else if (keyCode == -2) {
            // Предыдущий файл плейлиста
            if (playlist.size() != 0) {
                index--;
                if (index < 0) {
                    // Wraps before the start, so index 0 moves to the last entry.
                    index = playlist.size() - 1;
                }
                releasePlayer();
                path = "" + playlist.elementAt(index);
                startPlayer();
            }

        } else if (keyCode == Canvas.KEY_NUM6 && player != null && player.getState() == Player.STARTED) {
            // Клавиша "6" - перемотка вперёд
            try {
                long time = player.getMediaTime();
                long duration = player.getDuration();
                // -1 is Player.TIME_UNKNOWN, and the seek is skipped when either value is unknown.
                if (time != -1 && duration != -1) {
                    // Jumps by a tenth of the duration. For example, with a 200 s track at 190 s
                    // the target is 210 s, which is not below the end, so no seek happens.
                    time += duration / 10;
                    // Не перематывать за конец записи
                    if (time < duration - 1) {
                        player.setMediaTime(time);
                    }
                }
            } catch (Exception ex) {}

        } else if (keyCode == Canvas.KEY_NUM4 && player != null && player.getState() == Player.STARTED) {
            // Клавиша "4" - перемотка назад
            try {
                long time = player.getMediaTime();
                long duration = player.getDuration();
                if (time != -1 && duration != -1) {
                    time -= duration / 10;
                    // A step that would reach zero or below is skipped, not clamped. At 15 s of a
                    // 200 s track nothing happens.
                    if (time > 0) {
                        player.setMediaTime(time);
                    }
                }
            } catch (Exception ex) {}

        } else if (keyCode == Canvas.KEY_NUM5) {
            // Клавиша "5" - включить/выключить подсветку
            backlightOn = !backlightOn;
            if (backlightOn == true) {
                // flashBacklight takes milliseconds, so the other branch lights the screen for
                // only one second.
                display.flashBacklight(3000 * 1000); // 50 мин.
            } else {
                display.flashBacklight(1000); // 1 с.
            }

        }
    }


    /**
     * The fields must be set before startPlayer, which reads path, and the canvas is shown before
     * playback begins. index is reset to 0 afterwards, and playlist stays null until the caller
     * assigns it.
     */
    public static PlayerCanvas open(Display display, Displayable returnScreen, String path) {
        PlayerCanvas canvas = new PlayerCanvas();
        canvas.display = display;
        canvas.returnScreen = returnScreen;
        canvas.path = path;
        display.setCurrent(canvas);
        canvas.startPlayer();
        canvas.index = 0;
        return canvas;
    }


    /**
     * Stops playback and cancels the timer so no more repaints are scheduled, then returns to the
     * list with the played file selected.
     */
    private void returnToList() {
        releasePlayer();
        timer.cancel();
        timer = null;
        // Показать список, установив указатель на имя полученного аудиофайла
        List list = (List)returnScreen;
        String fileName = Resources.getFileName(path);
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(fileName)) {
                list.setSelectedIndex(i, true);
                break;
            }
        }
        backlightOn = true;
        // Restores the long backlight and the backlightOn flag, whatever key 5 left them at.
        display.flashBacklight(3000 * 1000); // 50 мин.
        display.setCurrent(returnScreen);
    }


    private void startPlayer() {
        // Drops the references first so the garbage collector can reclaim the previous player
        // before a new one is built.
        player = null;
        volume = null;
        System.gc();

        // With file support the player is created from a "file:/" URL. Otherwise the file is
        // opened as a stream through FileInfo.
        if (PhoneMan.fileSupported) {

            // Создать плеер из файла
            try {
                player = Manager.createPlayer("file:/" + path);
                // realize and prefetch run before start, so the VolumeControl is fetched and the
                // saved level and mute state are applied before playback starts.
                player.realize();
                player.prefetch();
                volume = (VolumeControl)player.getControl("VolumeControl");
                if (savedVolume != -1) {
                    volume.setLevel(savedVolume);
                }
                // Any exception in this block is swallowed, leaving player and volume in whatever
                // state they had reached.
                volume.setMute(savedMute);
                // Установить обработчика событий
                player.addPlayerListener(this);
                // Начать воспроизведение
                player.start();
            } catch (Exception ex) {}

        } else {
            startPlayerFromStream();
        }
    }


    private void startPlayerFromStream() {
        // Создать плеер из потока
        try {
            FileInfo file = new FileInfo(path);
            // Открыть поток из файла
            InputStream in = file.openInputStream();
            // Создать плеер из потока
            player = Manager.createPlayer(in, mimeTypeOf(path));
            player.realize();
            player.prefetch();
            volume = (VolumeControl)player.getControl("VolumeControl");
            if (savedVolume != -1) {
                volume.setLevel(savedVolume);
            }
            volume.setMute(savedMute);
            // The listener is added before start, so playerUpdate receives every event from the
            // start onward.
            player.addPlayerListener(this);
            player.start();
            // Закрыть поток
            in.close();
        } catch (Exception ex) {}
    }


    /**
     * Saves the mute state and the level into the static fields before dropping the control. If
     * reading them fails, savedVolume becomes -1, so the next player keeps its default level.
     */
    private void releasePlayer() {
        if (volume != null) {
            try {
                savedMute = volume.isMuted();
                savedVolume = volume.getLevel();
            } catch (Exception ex) {
                savedVolume = -1;
            }
            volume = null;
        }
        if (player != null) {
            // stop, deallocate and close each have their own try, so a failure in one still lets
            // the next run, and player is cleared in every case.
            try {
                player.stop();
            } catch (Exception ex) {}
            try {
                player.deallocate();
            } catch (Exception ex) {}
            try {
                player.close();
            } catch (Exception ex) {}
            player = null;
        }
    }


    /**
     * Matches the extension without regard to case after trimming, so " song.Mp3 " gives
     * "audio/mpeg". An extension not listed returns an empty string.
     */
    static String mimeTypeOf(String path) {
        String mime = "";
        path = path.trim().toUpperCase();
        if (path.endsWith(".WAV")) {
            mime = "audio/x-wav";
        } else if (path.endsWith(".MP3")) {
            mime = "audio/mpeg";
        } else if (path.endsWith(".MID")) {
            mime = "audio/midi";
        } else if (path.endsWith(".MIDI")) {
            mime = "audio/midi";
        } else if (path.endsWith(".AMR")) {
            mime = "audio/amr";
        } else if (path.endsWith(".IMY")) {
            mime = "audio/imy";
        }
        return mime;
    }


}
